package cn.net.prividor.android.home2school.home.card.entity;

/**
 * One row of a card: a text and whether its check box is ticked.
 */
public class CardInfo {
	private String info;
	private boolean checked;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
