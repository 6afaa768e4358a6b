/*
 * Opens the Subcategory screen when the category header on the thread row is tapped. It passes the
 * adapter's price and categoryId, the latter under the "tid" extra.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import cn.raldador.app.Subcategory;

final class SubcategoryClickListener implements View.OnClickListener {
	final PostListAdapter2 owner;

	SubcategoryClickListener(PostListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent subcate = new Intent(owner.context,
				Subcategory.class);

		// Needed because owner.context may not be an Activity context.
		subcate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Both values are read at click time, so a later setCategory call is reflected.
		subcate.putExtra("price", owner.price);
		subcate.putExtra("tid", owner.categoryId);
		owner.context.startActivity(subcate);
	}
}
