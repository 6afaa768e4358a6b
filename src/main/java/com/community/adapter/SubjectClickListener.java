/*
 * Opens Subject_list for the section tapped in a SubjectListAdapter content row, passing the
 * section id as "id"; FLAG_ACTIVITY_NEW_TASK is added since the adapter's context need not be an
 * Activity.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Subject_list;

final class SubjectClickListener
    implements android.view.View.OnClickListener
{

    final SubjectListAdapter adapter;
    private final String subjectId;

    SubjectClickListener(SubjectListAdapter adapter, String subjectId)
    {
        this.adapter = adapter;
        this.subjectId = subjectId;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, Subject_list.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", subjectId);
        adapter.context.startActivity(intent);
    }
}
