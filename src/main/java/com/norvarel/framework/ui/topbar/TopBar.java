/*
 * Builds a top bar on RelativeLayout by inflating a layout with left, center and right
 * LinearLayout containers and a divider line, and keeps a separate view list for each slot.
 * Callers register views with setLeftView, setCenterView and setRightView, then call create or
 * build to move the lists into the containers. Both of those add a default LeftView and CenterView
 * when the matching list is empty. Title and subtitle calls reach the first center view only when
 * it is a TopCenterView, so they take effect once a center view exists. reset clears the lists,
 * the containers and the create flag so the bar can be filled again.
 */
package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvarel.framework.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TopBar extends RelativeLayout {
    public LinearLayout leftContainer;
    public LinearLayout centerContainer;
    public LinearLayout rightContainer;
    private View v_top_line;
    private List<View> leftViews;
    private List<View> centerViews;
    private List<View> rightViews;
    private Context context;
    /**
     * Set by create and cleared by reset; it stops create from adding the same views a second
     * time.
     */
    private boolean hasCreated;


    public TopBar(Context context) {
        super(context);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this. Inflating with the bar as root attaches the layout's children
     * to the bar itself, so the containers and line are found there.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fu_inc_top_bar, this);
        leftContainer = (LinearLayout) v.findViewById(R.id.ll_left_container);
        centerContainer = (LinearLayout) v.findViewById(R.id.ll_center_container);
        rightContainer = (LinearLayout) v.findViewById(R.id.ll_right_container);
        v_top_line = v.findViewById(R.id.v_top_line);
        leftViews = new ArrayList<View>();
        centerViews = new ArrayList<View>();
        rightViews = new ArrayList<View>();
    }

    /**
     * Adds the view to the left list only, and nothing appears until create or build runs. A view
     * already in the list by equals is skipped, so repeated calls do not duplicate it.
     */
    public void setLeftView(View leftView) {
        if (!leftViews.contains(leftView)) {
            leftViews.add(leftView);
        }
    }

    public void setCenterView(View centerView) {
        if (!centerViews.contains(centerView)) {
            centerViews.add(centerView);
        }
    }

    public void setRightView(View rightView) {
        if (!rightViews.contains(rightView)) {
            rightViews.add(rightView);
        }
    }

    /**
     * Returns null for an empty list, an index past the end, or an entry that is not a
     * TopLeftView. For example, with two left views index 1 passes the check 2 >= 2 and returns
     * the second view, while index 2 returns null.
     */
    public TopLeftView getLeftView(int index) {
        TopLeftView leftView = null;
        if (leftViews.size() == 0) {
            return null;
        } else if (leftViews.size() >= index + 1) {
            leftView = leftViews.get(index) instanceof TopLeftView ? (TopLeftView) leftViews.get(index) : null;
        }
        return leftView;
    }

    public TopCenterView getCenterView(int index) {
        TopCenterView centerView = null;
        if (centerViews.size() == 0) {
            return null;
        } else if (centerViews.size() >= index + 1) {
            centerView = centerViews.get(index) instanceof TopCenterView ? (TopCenterView) centerViews.get(index) : null;
        }
        return centerView;
    }

    /**
     * Uses the same bounds rules as getLeftView but has no type check, so any registered right
     * view is returned.
     */
    public View getRightView(int index) {
        View rightView = null;
        if (rightViews.size() == 0) {
            return null;
        } else if (rightViews.size() >= index + 1) {
            rightView = rightViews.get(index);
        }
        return rightView;
    }

    public void setTitle(int msgid) {
        setTitle(getResources().getString(msgid));
    }

    /**
     * Has an effect only when the first center view is a TopCenterView; if the list is still empty
     * the title is dropped.
     */
    public void setTitle(String title) {
        TopCenterView centerView = getCenterView(0);
        if (centerView != null) {
            centerView.setTitle(title);
        }

    }

    public void setSubTitle(int msgid) {
        TopCenterView centerView = getCenterView(0);
        if (centerView != null) {
            centerView.setSubTitle(msgid);
        }
    }

    public void setSubTitle(String title) {
        TopCenterView centerView = getCenterView(0);
        if (centerView != null) {
            centerView.setSubTitle(title);
        }
    }

    /**
     * After this, the next create call runs again and places only views registered from then on.
     */
    public void reset() {
        hasCreated = false;
        leftViews.clear();
        centerViews.clear();
        rightViews.clear();
        leftContainer.removeAllViews();
        centerContainer.removeAllViews();
        rightContainer.removeAllViews();
    }

    /**
     * Runs once until reset. Only the center and right containers are emptied before views are
     * added.
     */
    public void create() {
        if (!hasCreated) {
            centerContainer.removeAllViews();
            rightContainer.removeAllViews();
            // Fills empty slots with defaults so that getCenterView(0) has a candidate for
            // setTitle.
            if (leftViews.size() == 0) {
                leftViews.add(new LeftView(context));
            }
            if (centerViews.size() == 0) {
                centerViews.add(new CenterView(context));
            }
            for (View leftView : leftViews) {
                leftContainer.addView(leftView);
            }
            for (View centerView : centerViews) {
                centerContainer.addView(centerView);
            }
            for (View rightView : rightViews) {
                rightContainer.addView(rightView);
            }
            hasCreated = true;
        }
    }

    public void createWithTitle(String title) {
        create();
        setTitle(title);
    }

    /**
     * Same as createWithTitle but also makes the divider line visible.
     */
    public void createWithLine(String title) {
        create();
        setTitle(title);
        showLine();
    }

    public void createWithTitle(int titleId) {
        createWithTitle(getResources().getString(titleId));
    }

    public void showLine() {
        if (v_top_line != null) {
            v_top_line.setVisibility(VISIBLE);
        }
    }

    public void hideLine() {
        if (v_top_line != null) {
            v_top_line.setVisibility(GONE);
        }
    }

    /**
     * Unlike create, this can run repeatedly: each view is removed from its container and then
     * added back, which keeps it from being added twice. Defaults added here stay in the lists.
     */
    public void build() {
        if (leftViews.size() == 0) {
            leftViews.add(new LeftView(context));
        }
        if (centerViews.size() == 0) {
            centerViews.add(new CenterView(context));
        }
        // Example: with list [A, B] and a container already holding A, A is removed and re-added,
        // then B is added, giving [A, B].
        for (View leftView : leftViews) {
            leftContainer.removeView(leftView);
            leftContainer.addView(leftView);
        }
        for (View centerView : centerViews) {
            centerContainer.removeView(centerView);
            centerContainer.addView(centerView);
        }
        for (View rightView : rightViews) {
            rightContainer.removeView(rightView);
            rightContainer.addView(rightView);
        }
    }

    /**
     * Sets opaque white and shows the line with VISIBLE. setWhiteStyle uses a fully transparent
     * color and INVISIBLE, which keeps the line's space in the layout.
     */
    public void setGrayStyle() {
        setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (getLeftView(0) != null) {
        }
        v_top_line.setVisibility(VISIBLE);
    }

    public void setWhiteStyle() {
        setBackgroundColor(Color.parseColor("#00000000"));
        if (getLeftView(0) != null) {
        }
        v_top_line.setVisibility(INVISIBLE);
    }

    /**
     * The listener returns false, so the long click is reported as not consumed.
     */
    public void setOnLongClickEvent( final WebView webView){
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (webView == null) {
                }
                return false;
            }
        });
    }

}
