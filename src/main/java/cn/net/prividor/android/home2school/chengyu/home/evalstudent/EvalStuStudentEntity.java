/*
 * Holds one student's evaluation: identity fields plus a list of scored elements, each carrying
 * its own score and the limits it is checked against. Scores and limits are kept as strings and
 * parsed only when the total is summed or validity is checked. Values that don't parse are logged
 * and either skipped or treated as invalid. checkDataValid runs each element's checkValid with the
 * same school-level flag.
 */
package cn.net.prividor.android.home2school.chengyu.home.evalstudent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvalStuStudentEntity implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String studentID;	// 学生id

	private String studentName;	// 学生姓名

	private String studentNO; // 学生学号

	/**
	 * Holds -1 until getAllScore first runs; that method overwrites it on every call, so the field
	 * only keeps the last result.
	 */
	private int allScore = -1;	// 总分

	/**
	 * getAllScore and checkDataValid both read this list directly and treat null the same as
	 * empty.
	 */
	public List<Element> elementList = new ArrayList<Element>();

	public String getStudentNO() {
		return studentNO;
	}

	public void setStudentNO(String studentNO) {
		this.studentNO = studentNO;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	/**
	 * 获取总分
	 * @return
	 */
	public int getAllScore() {
		// Reset before summing, so repeated calls don't accumulate. An element whose score isn't
		// an integer adds nothing: scores "3", "x", "5" give 8.
		allScore = 0;
		if(elementList == null || elementList.size() == 0) return allScore;

		for (Element e : elementList) {
			try{
				allScore += Integer.parseInt(e.getScore());
			}catch(NumberFormatException exp){
				exp.printStackTrace();
			}
		}
		return allScore;
	}

	/**
	 * 检查数据完整性和有效性
	 * @param isPrimary 【小学】初中true , 高中false
	 * @return 
	 */
	public boolean checkDataValid(boolean isPrimary){
		// Stops at the first invalid element, and an empty or null list is invalid. Since isValid
		// starts false, the result is true only if every element passes.
		boolean isValid = false;
		//检查数据是否完整
		if(elementList == null || elementList.size() == 0) return false;
		
		//检查数值是否非法
		for(Element e:elementList){
			isValid =  e.checkValid(isPrimary);
			if(!isValid) {
				break;
			}
		}
		return isValid;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public static class Element implements Serializable{
		private static final long serialVersionUID = 1L;

		private String element; //要素名称

		private String elementName; //

		private String elementScore;	//要素满分

		private String score;	//学生得分

		private String platScore; //表现优秀分

		private String smileScore; //笑脸分

		private String cryScore;	//哭脸分

		private String type;	//总要素等级

		/**
		 * 检查数据的合法性
		 * @param isPrimary 【小学】初中true , 高中false
		 * @return
		 */
		public boolean checkValid(boolean isPrimary){
			// With the primary flag, types "1", "2" and "3" pick the cry, plat and smile limits,
			// and any other type stays invalid; otherwise the limit is elementScore. Negative
			// scores and any unparsable number fail. For example, score "4", type "3" and
			// smileScore "5" with isPrimary true give true.
			boolean isValid = false;
			int i = 0;
			try{
				i = Integer.parseInt(getScore());
				if(i >= 0){
					if(isPrimary){
						if("1".equals(getType())){
							isValid = i <= Integer.parseInt(getCryScore());
						}else if("2".equals(getType())){
							isValid = i <= Integer.parseInt(getPlatScore());
						}else if("3".equals(getType())){
							isValid = i <= Integer.parseInt(getSmileScore());
						}
					}else if( i <= Integer.parseInt(getElementScore())) isValid = true; 
				}
			}catch(NumberFormatException exp){
				exp.printStackTrace();
			}
			return isValid;
		}

		public String getElement() {
			return element;
		}

		public void setElement(String element) {
			this.element = element;
		}

		public String getElementName() {
			return elementName;
		}

		public void setElementName(String elementName) {
			this.elementName = elementName;
		}

		public String getElementScore() {
			return elementScore;
		}

		public void setElementScore(String elementScore) {
			this.elementScore = elementScore;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getPlatScore() {
			return platScore;
		}

		public void setPlatScore(String platScore) {
			this.platScore = platScore;
		}

		public String getSmileScore() {
			return smileScore;
		}

		public void setSmileScore(String smileScore) {
			this.smileScore = smileScore;
		}

		public String getCryScore() {
			return cryScore;
		}

		public void setCryScore(String cryScore) {
			this.cryScore = cryScore;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
		
	}

}
