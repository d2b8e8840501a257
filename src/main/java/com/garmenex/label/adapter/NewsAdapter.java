/*
 * Binds a list of news records to list rows, showing each item's title, the first ten characters
 * of its publish date and a logo image. Rows reuse a cached Holder, so their views are looked up
 * once per inflated row. Logos load through the image view from a local News folder under the
 * app's file root and a fixed download base address. All rows share the inherited imageCache.
 */
package com.garmenex.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.database.model.clsNews;

import java.util.List;

import sanvio.libs.adapter.BasicAdapter;
import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.view.SanvioImageView;

public class NewsAdapter extends BasicAdapter {

    private LayoutInflater inflater;

    private List<clsNews> mDataList;

    private Context mContext;

    private String mFilePath;
    private String mDownLoadURL;

    public NewsAdapter(Context mContext, List<clsNews> dataList) {
        this.mContext = mContext;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, also when empty, so the adapter and the caller share it:
        // a caller may fill it later and call notifyDataSetChanged.
        mDataList = dataList;
        // Local folder for cached logos. LoadImage receives it together with the download base and
        // each item's logo name.
        mFilePath = FileUtils.getFileRootDir(mContext) + "News/";
        mDownLoadURL = "http://forms.example/AppLABServices/News/";

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public clsNews getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are the positions themselves, so an item's ID changes whenever the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // New rows are inflated without a parent. The Holder is stored as the view tag, so
            // recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.view_news_item, null);
            holder = new Holder();
            holder.imgLogo = (SanvioImageView) convertView.findViewById(R.id.imgListItemLogo);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtListItemTitle);
            holder.txtCreateDateTime = (TextView) convertView.findViewById(R.id.txtListItemCreateDateTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        clsNews oclClsNews = mDataList.get(position);

        holder.txtTitle.setText(oclClsNews.getTitle());
        // The publish date must be non-null and at least ten characters long, because only
        // characters 0 to 9 are shown.
        holder.txtCreateDateTime.setText(oclClsNews.getPublishDate().substring(0, 10));
        holder.imgLogo.setDefaultImage(R.drawable.ic_launcher);
        holder.imgLogo.setProgressBarSize(DisplayUtils.dip2px(mContext, 20.0F));
        holder.imgLogo.LoadImage(mFilePath, mDownLoadURL, oclClsNews.getLogo(), null, imageCache);
        return convertView;
    }

    private class Holder {
        SanvioImageView imgLogo;
        TextView txtTitle;
        TextView txtCreateDateTime;
    }
}
