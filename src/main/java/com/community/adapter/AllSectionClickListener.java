/*
 * Opens the AllSection screen when the adapter's button is tapped, passing the adapter's uid as
 * the "uid" extra; FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is
 * not an Activity.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.AllSection;

final class AllSectionClickListener
    implements android.view.View.OnClickListener
{

    final SubjectListAdapter adapter;

    AllSectionClickListener(SubjectListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, AllSection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", adapter.uid);
        adapter.context.startActivity(intent);
    }
}
