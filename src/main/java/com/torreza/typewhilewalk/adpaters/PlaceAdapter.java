/*
 * Shows place results in a RecyclerView, one row per Result with its name, vicinity and an
 * optional photo. The constructor keeps the caller's list by reference and builds the key part of
 * the photo URL once. onCreateViewHolder inflates a row and binds its views through
 * SimpleViewHolder, and onBindViewHolder fills them from the result at that position. getItemCount
 * and binding both read the held list as it currently stands.
 */
package com.torreza.typewhilewalk.adpaters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.model.PlaceModels.Result;
import com.bumptech.glide.Glide;

import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<Result> results;
    private static final String photoStartUrl = "https://maps.googleapis.com/maps/api/place/photo?photoreference=";
    private String photoEndUrl;


    public PlaceAdapter(Activity activity, List<Result> results) {
        mActivity = activity;
        this.results = results;
        // This goes after the photo reference, so each photo URL is photoStartUrl, then the
        // reference, then "&key=" and the google_maps_key string resource.
        photoEndUrl = "&key=" + activity.getString(R.string.google_maps_key);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.place_rv_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimpleViewHolder) {
            SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
            // position comes from the RecyclerView and stays within 0 to results.size() - 1,
            // because getItemCount reports results.size().
            Result result = results.get(position);

            //set place image
            if (result.getPhotos() != null && result.getPhotos().size() > 0) {
                // Only the first photo is used; a result with three photos shows photos.get(0).
                Glide.with(mActivity).load(photoStartUrl + result.getPhotos().get(0).getPhotoReference() + photoEndUrl).into(viewHolder.placeIv);
            } else {
                // A recycled row drops the photo of the place it showed before.
                Glide.with(mActivity).clear(viewHolder.placeIv);
                viewHolder.placeIv.setImageDrawable(null);
            }
            //set place name
            viewHolder.placeNameTv.setText(result.getName());
            viewHolder.placeVicinityTv.setText(result.getVicinity());
        }
    }



    @Override
    public int getItemCount() {
        return results.size();
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.placeName)
        TextView placeNameTv;

        @BindView(R.id.placeVicinity)
        TextView placeVicinityTv;

        @BindView(R.id.placeIv)
        ImageView placeIv;

        SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            // This fills the three @BindView fields through
            // PlaceAdapter$SimpleViewHolder_ViewBinding, which throws if the row layout lacks one
            // of the ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
