/*
 * Shows a swipeable full-screen viewer for a list of image URLs passed in the launching Intent,
 * with a "current/total" title. onCreate reads the extras into images_path and mPosition, then
 * initView turns each non-empty URL into one ImageViewFragment, hands the list to the pager
 * adapter, jumps to the start page and registers the activity as the page listener so the title
 * follows each swipe.
 */
package com.norvarel.bridge.function.uploadimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.bridge.R;
import com.norvarel.cydarex.ui.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QWebImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private HackyViewPager viewPager;
    private ImageViewPagerAdapter mVpAdapter;
    private TextView mTextTitle;
    // 图片数据源
    private String[] images_path;
    //当前显示的图片的index
    private int mPosition;
    //页面的数据源
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_activity_image_pages);
        // Must run before initView, which reads images_path and mPosition to build the pages and
        // pick the first one.
        initImageInfo();
        initView();
    }


    private void initView() {
        viewPager = findViewById(R.id.aip_viewpager);
        mTextTitle = findViewById(R.id.text_title);
        addImageViewData();

        mVpAdapter = new ImageViewPagerAdapter(getSupportFragmentManager(),
                fragmentList, null);
        viewPager.setAdapter(mVpAdapter);
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(this);

        // The title is one-based, e.g. mPosition 2 with 5 pages shows "3/5".
        mTextTitle.setText(String.format(Locale.getDefault(), "%d/%d",
                mPosition + 1,
                viewPager.getAdapter().getCount()));
    }

    private void initImageInfo() {
        Intent data = getIntent();
        if (data.hasExtra("image_urls")) {
            ArrayList<String> tmp = data.getStringArrayListExtra("image_urls");
            // Copies the list into a correctly sized array, so later code works on a fixed
            // snapshot of the URLs.
            images_path = tmp.toArray(new String[tmp.size()]);
        }
        if (data.hasExtra("image_url_position")) {
            mPosition = data.getIntExtra("image_url_position", 0);
        }
    }

    private void addImageViewData() {
        if (images_path != null && images_path.length > 0) {
            // Clearing first means a repeated call rebuilds the pages instead of appending
            // duplicates.
            fragmentList.clear();
            for (int i = 0; i < images_path.length; i++) {
                String image = images_path[i];

                //跳过空地址
                if (!TextUtils.isEmpty(image)) {
                    // Pages are indexed by this filtered list, so the pager count equals the
                    // number of non-empty URLs, not the length of images_path.
                    fragmentList.add(ImageViewFragment.createPhotoFragment(image));
                }
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the one-based counter on every selection, e.g. position 0 of 4 gives "1/4".
        mTextTitle.setText(String.format(Locale.getDefault(), "%d/%d",
                position + 1,
                viewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * A public method taking a View matches the signature an XML onClick attribute requires; it
     * simply closes the viewer.
     */
    public void onBack(View view) {
        finish();
    }
}
