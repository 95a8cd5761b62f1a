package cn.net.prividor.android.home2school.entity;

/**
 * 小学教师评价学生时学生与评价要素的对应。The screens only declare lists of it; no member of it is
 * read or written.
 */
public class PupilStuAndElement {

}
