// Small replacement for the XListView library's listener (IXListViewListener), written from this app's calls.
package me.maxwin.view;

public interface c {

	/** Pulled down past the header and released: reload from the start. */
	void a();

	/** Reached or tapped the footer while loading more is on: load the next page. */
	void b();
}
