/*
 * Holds the course module's layout resource ids as static final ints copied from R.layout, so a
 * layout can be named after the screen or row that inflates it. An alias is assigned from another
 * constant and so always holds the very same id as the constant it copies.
 */
package cn.raldador.app;

import com.example.community.R;

/**
 * Layout ids of the course module. Two pairs of names share one layout: productItem and
 * productListItem (ProductAdapter rows), subcategory_item and courseListItem (CourseAdapter rows).
 * tabSecond and tabFourth are the unused tab positions 1 and 3 and share an empty indicator.
 */
public final class LayoutIds {
	/**
	 * The private constructor keeps this constant holder from ever being instantiated.
	 */
	private LayoutIds() {
	}

	public static final int mainTab = R.layout.course_main_tab;
	public static final int tabCourse = R.layout.course_tab_course;
	/**
	 * tabSecond and tabFourth resolve to one id, so code cannot tell those two tabs apart by
	 * layout id alone.
	 */
	public static final int tabSecond = R.layout.course_tab_placeholder;
	public static final int tabDownload = R.layout.course_tab_download;
	public static final int tabFourth = R.layout.course_tab_placeholder;
	public static final int course = R.layout.course_list;
	public static final int productListItem = R.layout.course_product_item;
	public static final int productItem = productListItem;
	public static final int help = R.layout.course_help;
	public static final int subcategory = R.layout.course_subcategory;
	public static final int courseListItem = R.layout.course_subcategory_item;
	public static final int subcategory_item = courseListItem;
	public static final int download = R.layout.course_download;
	public static final int downloadListItem = R.layout.course_downloading_item;
	public static final int videoListItem = R.layout.course_downloaded_item;
	public static final int shopping = R.layout.course_shopping;
	public static final int mediaPlayer = R.layout.course_media_player;
}
