package tr.com.solralia.securedrive.data;

/**
 * One entry of the sliding menu: its resource id, title and icon text.
 */
public class SlidingMenuListItem {

	private int id;

	private String title;

	private String icon;

	public SlidingMenuListItem(int id, String title, String icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

}
