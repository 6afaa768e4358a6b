package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* 回复列表适配器
*/
public final class ReplyListAdapter extends SimpleAdapter {

    private final static String CONTENT = "content";
    //回复或者评论创建时间
    private final static String ADDTIME = "addtime";
    private Context context;
    private f_2 imageLoader;
    d_2 displayOptions;
    private LayoutInflater inflater;
    private List items = new ArrayList();
    private com.c.a.b.f.a_2 fadeListener = new FadeInOnceListener3();
    private final static String FNAME = "fname";

    public ReplyListAdapter(Context context, List items) {
        // getView binds the fields itself, so from/to are null. It inflates the same layout id.
        super(context, items, R.layout.reply_item, null,
                null);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = f_2.a();
        displayOptions = new e_2()
                .a(2130838576)
                .b(2130838576)
                .c(2130838576)
                .a()
                .b()
                .a(new com.c.a.b.c.c(10))
                .c();
    }

    @Override
    public final View getView(int position, View convertView,
                        ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(
                    R.layout.reply_item, parent,
                    false);
        }

        // All three TextViews are set on every call, so a recycled row keeps no text from an
        // earlier item.
        TextView tvContent = (TextView) view
                .findViewById(R.id.item_title);

        TextView tvFname = (TextView) view
                .findViewById(R.id.item_name);

        TextView tvAddTime = (TextView) view
                .findViewById(R.id.item_time);

        // Values must be Strings, and addtime must parse as a long or getView throws
        // NumberFormatException.
        String addtime = (String) ((Map) items.get(position))
                .get(ADDTIME);
        String content = (String) ((Map) items.get(position))
                .get(CONTENT);
        ((Map) items.get(position))
                .get("pid");
        String fname = (String) ((Map) items
                .get(position)).get(FNAME);

        tvContent.setText(content);
        String addtimeStr = NetworkUtils.formatTime(Long
                .parseLong(addtime));
        tvAddTime.setText(addtimeStr);
        tvFname.setText(fname);
        return view;
    }
}
