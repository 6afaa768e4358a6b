/*
 * Opens ModifySection for one forum from a SubjectListAdapter3 row, copying the values captured at
 * bind time into extras.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.community.section.ModifySection;

final class ModifySectionClickListener
    implements android.view.View.OnClickListener
{

    final SubjectListAdapter3 adapter;
    private final String forumId;
    private final String forumName;
    private final String imageUrl;
    private final String label;
    private final String switchA;
    private final String switchF;

    /**
     * Arguments come in the order id, name, switchA, switchF, image, label, which differs from the
     * field order; swapping two strings compiles but sends them under the wrong extra names.
     */
    ModifySectionClickListener(SubjectListAdapter3 adapter, String forumId, String forumName, String switchA, String switchF, String imageUrl, 
            String label)
    {
        this.adapter = adapter;
        this.forumId = forumId;
        this.forumName = forumName;
        this.switchA = switchA;
        this.switchF = switchF;
        this.imageUrl = imageUrl;
        this.label = label;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, ModifySection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fid", forumId);
        intent.putExtra("fname", forumName);
        // switchA goes out as "a_switch" and switchF as "f_switch".
        intent.putExtra("a_switch", switchA);
        intent.putExtra("f_switch", switchF);
        intent.putExtra("image", imageUrl);
        intent.putExtra("label", label);
        adapter.context.startActivity(intent);
    }
}
