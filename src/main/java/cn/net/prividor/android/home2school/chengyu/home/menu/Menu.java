package cn.net.prividor.android.home2school.chengyu.home.menu;

/**
 * 主菜单的一项。MenuAdapter shows it only when both flags fit the current school and user:
 * isAreaOrMuti 1 = area schools only, 2 = other schools only, 3 = both;
 * isStudentOrParent 1 = students only, 2 = parents only, 3 = both.
 */
public class Menu {
	/** 1:区域 2:非区域 3:都显示 */
	private int isAreaOrMuti;
	/** 1:学生 2:家长 3:都显示 */
	private int isStudentOrParent;
	/** 菜单名称，点击时按名称跳转 */
	private String text;
	/** 菜单图标 */
	private int resId;

	public Menu(int isAreaOrMuti, int isStudentOrParent, String text, int resId) {
		this.isAreaOrMuti = isAreaOrMuti;
		this.isStudentOrParent = isStudentOrParent;
		this.text = text;
		this.resId = resId;
	}

	public int getIsAreaOrMuti() {
		return isAreaOrMuti;
	}

	public int getIsStudentOrParent() {
		return isStudentOrParent;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getResId() {
		return resId;
	}

}
