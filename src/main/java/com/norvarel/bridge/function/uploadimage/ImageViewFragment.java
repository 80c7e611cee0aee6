/*
 * Loads one image from a URL into a PhotoView and shows a loading panel or a failure panel while
 * it does. The factory stores the URL in the fragment arguments, and onAttach reads it back.
 * onViewCreated binds the views, then posts display, which starts the load and switches the panels
 * from the listener callbacks.
 */
package com.norvarel.bridge.function.uploadimage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvarel.bridge.R;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoadListener;
import com.norvarel.cydarex.ui.photoview.PhotoView;

public class ImageViewFragment extends Fragment {

    private PhotoView imageView;
    private LinearLayout mLLDownloadFail;
    private LinearLayout mLlLoading;
    private String imageUrl;
    private LinearLayout llConductanceRoot;
    private View rootView;
    private static final String ARG_IMAGE_URL = "image_url";


    /**
     * Keeping the URL in the arguments bundle rather than a field lets onAttach read it again when
     * the system recreates the fragment.
     */
    public static ImageViewFragment createPhotoFragment(String url) {
        ImageViewFragment mPhotoFragment = new ImageViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, url);
        mPhotoFragment.setArguments(args);
        return mPhotoFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments, imageUrl stays null and display passes null to setImage.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMAGE_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.q_fragment_photo_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = rootView.findViewById(R.id.photoIm);
        mLLDownloadFail = rootView.findViewById(R.id.ll_download_fail);
        mLlLoading = rootView.findViewById(R.id.ll_loading);
        // Posting runs display after onViewCreated returns, once all three view fields that
        // display reads are set.
        imageView.post(() -> display());
    }


    final void display() {
        // Each call resets the panels, so a retry hides an earlier failure message.
        mLlLoading.setVisibility(View.VISIBLE);
        mLLDownloadFail.setVisibility(View.GONE);

        ImageLoadListener imageLoadListener = new ImageLoadListener() {
            @Override
            public void onSuccess() {
                mLlLoading.setVisibility(View.GONE);
                mLLDownloadFail.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String failMessage) {
                mLlLoading.setVisibility(View.GONE);
                mLLDownloadFail.setVisibility(View.VISIBLE);
            }
        };
        // The listener is set before setImage so this load's callbacks reach it.
        imageView.setImageLoadListener(imageLoadListener).setImage(imageUrl);
    }
}
