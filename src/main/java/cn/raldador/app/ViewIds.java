/*
 * Collects the view ids that the course module's activities, adapters and tasks look up, as static
 * final ints read from R.id. An alias is assigned from another constant, not from R.id, so it
 * always holds the same id as its source, and changing the source moves every alias along with it.
 * A view written under one name and read under its alias is therefore the same view.
 */
package cn.raldador.app;

import com.example.community.R;

/**
 * View ids of the course module's layouts. Most names equal the R.id name. Where the activities
 * and the adapters use two names for the same row view, the activity's name points at the
 * adapter's id, so the handlers read what the adapter wrote:
 * <ul>
 * <li>Subcategory / DownloadStartTask on the CourseAdapter row (course_subcategory_item):
 * file_name, download_url, video_id, pic_desc, progress_layout, progress_bar, progress_text,
 * start_download_button, reload_button, play_button.</li>
 * <li>Download / StartDownloadTask on the DownloadListAdapter row (course_downloading_item):
 * videoNameText, fileSizeText, downloadedSizeText, downloadProgress, startButton, pauseButton.</li>
 * <li>The adapters' nameText is the file name that Download (and CourseAdapter) call fileNameText,
 * so nameText points at R.id.fileNameText in both download rows.</li>
 * </ul>
 */
public final class ViewIds {
	/**
	 * Private so this constant holder is never instantiated.
	 */
	private ViewIds() {
	}

	// Loading overlays (MainTab, KeCheng, GetHelp)
	public static final int loadingLayout = R.id.loadingLayout;
	public static final int loadingText = R.id.loadingText;

	// KeCheng (course_list), GetHelp (course_help)
	public static final int titleText = R.id.titleText;
	public static final int backButton = R.id.backButton;
	public static final int helpButton = R.id.helpButton;
	public static final int courseList = R.id.courseList;
	public static final int helpWebView = R.id.helpWebView;

	// ProductAdapter row (course_product_item) and CourseAdapter row (course_subcategory_item)
	public static final int descriptionText = R.id.descriptionText;
	public static final int priceText = R.id.priceText;
	public static final int coverImage = R.id.coverImage;

	// Subcategory (course_subcategory)
	public static final int back_button = R.id.back_button;
	public static final int buy_button = R.id.buy_button;
	public static final int loading_layout = R.id.loading_layout;
	public static final int list_view = R.id.list_view;

	// CourseAdapter row (course_subcategory_item)
	public static final int fileNameText = R.id.fileNameText;
	public static final int downloadText = R.id.downloadText;
	public static final int subjectIdText = R.id.subjectIdText;
	public static final int buyUrlText = R.id.buyUrlText;
	public static final int buyFreeButton = R.id.buyFreeButton;
	public static final int buyButton = R.id.buyButton;
	/**
	 * playButton is also the target of play_button below, and the VideoListAdapter row uses it
	 * too.
	 */
	public static final int playButton = R.id.playButton;
	public static final int downloadLayout = R.id.downloadLayout;
	public static final int progressBar = R.id.progressBar;
	public static final int progressText = R.id.progressText;
	public static final int tid = R.id.tid;
	public static final int pic_id = R.id.pic_id;
	public static final int resume_button = R.id.resume_button;
	public static final int pause_button = R.id.pause_button;
	// Subcategory's names for the same row views
	public static final int file_name = fileNameText;
	public static final int download_url = downloadText;
	public static final int video_id = subjectIdText;
	/**
	 * pic_desc is titleText, which is R.id.titleText, so a lookup of pic_desc in a
	 * course_subcategory_item row returns that row's titleText view, if it has one.
	 */
	public static final int pic_desc = titleText;
	public static final int progress_layout = downloadLayout;
	public static final int progress_bar = progressBar;
	public static final int progress_text = progressText;
	/**
	 * start_download_button and reload_button map to buyFreeButton and buyButton, so a listener
	 * set on start_download_button in a row is set on that row's buyFreeButton.
	 */
	public static final int start_download_button = buyFreeButton;
	public static final int reload_button = buyButton;
	public static final int play_button = playButton;

	// Download (course_download)
	public static final int downloadingList = R.id.downloadingList;
	public static final int downloadedList = R.id.downloadedList;
	public static final int downloadingTab = R.id.downloadingTab;
	public static final int downloadedTab = R.id.downloadedTab;
	public static final int downloadingPanel = R.id.downloadingPanel;
	public static final int emptyText = R.id.emptyText;

	// DownloadListAdapter row (course_downloading_item); VideoListAdapter row
	// (course_downloaded_item) uses showNameText, urlText, nameText, sizeText, playButton, deleteButton
	public static final int showNameText = R.id.showNameText;
	public static final int urlText = R.id.urlText;
	/**
	 * Unlike the other names here, nameText is read from R.id.fileNameText rather than from an id
	 * of its own. nameText and fileNameText are therefore equal, and a view found by one is the
	 * view found by the other.
	 */
	public static final int nameText = R.id.fileNameText; // file name; Download reads it as fileNameText
	public static final int sizeText = R.id.sizeText;
	public static final int downloadButton = R.id.downloadButton;
	public static final int finishedButton = R.id.finishedButton;
	public static final int deleteButton = R.id.deleteButton;
	public static final int userIdText = R.id.userIdText;
	// Download's and StartDownloadTask's names for the same row views
	public static final int videoNameText = urlText;
	public static final int fileSizeText = sizeText;
	/**
	 * downloadedSizeText and downloadProgress reuse progressText and progressBar, the same ints
	 * that the CourseAdapter row names resolve to.
	 */
	public static final int downloadedSizeText = progressText;
	public static final int downloadProgress = progressBar;
	/**
	 * startButton and pauseButton map to downloadButton and finishedButton, so renaming either
	 * source constant changes which button these two names find.
	 */
	public static final int startButton = downloadButton;
	public static final int pauseButton = finishedButton;

	// Shopping (course_shopping)
	public static final int shoppingBackButton = R.id.shoppingBackButton;
	public static final int refreshButton = R.id.refreshButton;
	public static final int pageProgress = R.id.pageProgress;
	public static final int shoppingWebView = R.id.shoppingWebView;

	// MyMediaPlayer (course_media_player); titleText is above
	public static final int videoView = R.id.videoView;
	public static final int hideButton = R.id.hideButton;
	public static final int controlLayout = R.id.controlLayout;
	public static final int topBar = R.id.topBar;
	public static final int bottomBar = R.id.bottomBar;
	public static final int leftPanel = R.id.leftPanel;
	public static final int rightPanel = R.id.rightPanel;
	public static final int shareButton = R.id.shareButton;
	public static final int favoriteButton = R.id.favoriteButton;
	public static final int moreButton = R.id.moreButton;
	public static final int closeButton = R.id.closeButton;
	public static final int artistText = R.id.artistText;
	public static final int timeText = R.id.timeText;
	public static final int durationText = R.id.durationText;
}
