/*
 * Plain holder for one week's science values: a before value and an after value, plus class and
 * parent scores, all strings.
 */
package cn.net.prividor.android.home2school.entity;

public class ScencePupilLevelInfo {

    private String  weekNo;

    /**
     * scienceBefore and scienceAfter are stored separately; nothing here computes a difference or
     * change between them.
     */
    private String scienceBefore;

    private String scienceAfter;

    /**
     * classScore and parentScore are independent strings with no range check.
     */
    private String classScore;

    private String parentScore;

    public String getWeekNo() {
        return weekNo;
    }

    public void setWeekNo(String weekNo) {
        this.weekNo = weekNo;
    }

    public String getScienceBefore() {
        return scienceBefore;
    }

    public void setScienceBefore(String scienceBefore) {
        this.scienceBefore = scienceBefore;
    }

    public String getScienceAfter() {
        return scienceAfter;
    }

    public void setScienceAfter(String scienceAfter) {
        this.scienceAfter = scienceAfter;
    }

    public String getClassScore() {
        return classScore;
    }

    public void setClassScore(String classScore) {
        this.classScore = classScore;
    }

    public String getParentScore() {
        return parentScore;
    }

    public void setParentScore(String parentScore) {
        this.parentScore = parentScore;
    }
}
