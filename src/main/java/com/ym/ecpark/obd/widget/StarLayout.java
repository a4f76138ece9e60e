/*
 * Shows a row of four star images with three bar views for a level from 1 to 4, and lets the user
 * tap a star to highlight it. setup paints the stars and bars for a level and stores that level.
 * Each star tap runs onClick, which repaints the stars through selectedLevel using the stored
 * level and the tapped index. It then hands the tapped star to the outer listener, with the index
 * as its tag. Until setup runs the stored level is 0, so taps paint from the default,
 * nothing-obtained branch.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class StarLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Outer listener stored by setOnClickListener; it only hears star taps forwarded by onClick,
     * never clicks on the frame itself.
     */
    private View.OnClickListener onClickListener;
    /**
     * Star images 1 to 4 are the tap targets; each gets an obtained or not-obtained drawable, with
     * a _selected variant for the highlighted one.
     */
    private ImageView ivItemDlMedalStar1;
    /**
     * Bar views 1 to 3 only change in setup, which gives bar n the center-tab shape when the level
     * is above n and the grey shape otherwise.
     */
    private View viewItemDlMedalStar1;
    private ImageView ivItemDlMedalStar2;
    private View viewItemDlMedalStar2;
    private ImageView ivItemDlMedalStar3;
    private View viewItemDlMedalStar3;
    private ImageView ivItemDlMedalStar4;
    //等级：1-4
    private int level;

    public StarLayout(@NonNull Context context) {
        this(context, null);
    }

    public StarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the star layout into this frame and looks up the views; the four star ids must
     * exist in that layout, or the fields stay null and the listener calls below throw.
     */
    private void init(Context ctx) {
        inflate(ctx, R.layout.include_star_layout, this);
        viewItemDlMedalStar1 = findViewById(R.id.viewItemDlMedalStar1);
        viewItemDlMedalStar2 = findViewById(R.id.viewItemDlMedalStar2);
        viewItemDlMedalStar3 = findViewById(R.id.viewItemDlMedalStar3);
        ivItemDlMedalStar1 = findViewById(R.id.ivItemDlMedalStar1);
        ivItemDlMedalStar2 = findViewById(R.id.ivItemDlMedalStar2);
        ivItemDlMedalStar3 = findViewById(R.id.ivItemDlMedalStar3);
        ivItemDlMedalStar4 = findViewById(R.id.ivItemDlMedalStar4);

        // Each star routes its click to this layout's onClick, which is how taps reach the outer
        // listener.
        ivItemDlMedalStar1.setOnClickListener(this);
        ivItemDlMedalStar2.setOnClickListener(this);
        ivItemDlMedalStar3.setOnClickListener(this);
        ivItemDlMedalStar4.setOnClickListener(this);
    }

    /**
     * Overrides the View method without calling super, so the listener is kept for forwarding star
     * taps rather than attached to the frame.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        onClickListener = l;
    }

    /**
     * Maps the tapped star's id to an index from 1 to 4, repaints the stars for that index and
     * forwards the tap; the stored level is left unchanged, so a later tap or setup call starts
     * again from it.
     */
    @Override
    public void onClick(View v) {
        // Stays 0 if the view's id matches none of the four stars; then no star is repainted, but
        // the outer listener still gets the view with tag 0.
        int selectedLevel = 0;
        if (v.getId() == R.id.ivItemDlMedalStar1) {
            selectedLevel(level, 1);
            selectedLevel = 1;
        } else if (v.getId() == R.id.ivItemDlMedalStar2) {
            selectedLevel(level, 2);
            selectedLevel = 2;
        } else if (v.getId() == R.id.ivItemDlMedalStar3) {
            selectedLevel(level, 3);
            selectedLevel = 3;
        } else if (v.getId() == R.id.ivItemDlMedalStar4) {
            selectedLevel(level, 4);
            selectedLevel = 4;
        }
        // The tag is written on the tapped star view, not on this layout, so the listener reads
        // the index with v.getTag(); with no listener set, no tag is written.
        if (onClickListener != null) {
            v.setTag(selectedLevel);
            onClickListener.onClick(v);
        }
    }

    /**
     * 设置等级
     *
     * @param level 等级：1~4
     */
    public void setup(int level) {
        this.level = level;
        // Each branch sets all four stars and all three bars, so a repeat call fully replaces the
        // previous look. Example: level 3 gives stars 1 and 2 their obtained images, star 3
        // obtain_3_selected and star 4 not obtained, with bars 1 and 2 center-tab and bar 3 grey.
        switch (level) {
            case 1:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1_selected);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_notobtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                //标尺
                viewItemDlMedalStar1.setBackgroundResource(R.drawable.shape_star_tab_grey);
                viewItemDlMedalStar2.setBackgroundResource(R.drawable.shape_star_tab_grey);
                viewItemDlMedalStar3.setBackgroundResource(R.drawable.shape_star_tab_grey);
                break;
            case 2:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2_selected);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                //标尺
                viewItemDlMedalStar1.setBackgroundResource(R.drawable.shape_star_center_tab);
                viewItemDlMedalStar2.setBackgroundResource(R.drawable.shape_star_tab_grey);
                viewItemDlMedalStar3.setBackgroundResource(R.drawable.shape_star_tab_grey);
                break;
            case 3:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_obtain_3_selected);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                //标尺
                viewItemDlMedalStar1.setBackgroundResource(R.drawable.shape_star_center_tab);
                viewItemDlMedalStar2.setBackgroundResource(R.drawable.shape_star_center_tab);
                viewItemDlMedalStar3.setBackgroundResource(R.drawable.shape_star_tab_grey);
                break;
            case 4:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_obtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_obtain_4_selected);
                //标尺
                viewItemDlMedalStar1.setBackgroundResource(R.drawable.shape_star_center_tab);
                viewItemDlMedalStar2.setBackgroundResource(R.drawable.shape_star_center_tab);
                viewItemDlMedalStar3.setBackgroundResource(R.drawable.shape_star_center_tab);
                break;
            // Any level outside 1 to 4, such as 0 or 5, lands here: no star is obtained, star 1
            // shows its not-obtained selected image and all bars are grey.
            default:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_notobtain_1_selected);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_notobtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                //标尺
                viewItemDlMedalStar1.setBackgroundResource(R.drawable.shape_star_tab_grey);
                viewItemDlMedalStar2.setBackgroundResource(R.drawable.shape_star_tab_grey);
                viewItemDlMedalStar3.setBackgroundResource(R.drawable.shape_star_tab_grey);
                break;
        }
    }

    /**
     * 根据当前等级和选中等级刷新星星图标
     *
     * @param level 当前等级：1~4
     * @param selectedLevel 选中等级：1~4
     */
    private void selectedLevel(int level, int selectedLevel) {
        // Paints the base state from level, with stars 1 to level obtained and the rest not
        // obtained. It then swaps only the tapped star to its _selected variant, keeping its
        // obtained or not-obtained kind, and leaves the bars untouched. Example: level 2 and a tap
        // on star 3 give stars 1 and 2 obtained, star 3 notobtain_3_selected and star 4 not
        // obtained.
        switch (level) {
            case 1:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_notobtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                // The base images set just above clear any earlier highlight. At most one branch
                // runs, so after the call one star carries a _selected image, or none if
                // selectedLevel is outside 1 to 4.
                if (selectedLevel == 1) {
                    ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1_selected);
                } else if (selectedLevel == 2) {
                    ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_notobtain_2_selected);
                } else if (selectedLevel == 3) {
                    ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3_selected);
                } else if (selectedLevel == 4) {
                    ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4_selected);
                }
                break;
            case 2:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                if (selectedLevel == 1) {
                    ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1_selected);
                } else if (selectedLevel == 2) {
                    ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2_selected);
                } else if (selectedLevel == 3) {
                    ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3_selected);
                } else if (selectedLevel == 4) {
                    ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4_selected);
                }
                break;
            case 3:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_obtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                if (selectedLevel == 1) {
                    ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1_selected);
                } else if (selectedLevel == 2) {
                    ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2_selected);
                } else if (selectedLevel == 3) {
                    ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_obtain_3_selected);
                } else if (selectedLevel == 4) {
                    ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4_selected);
                }
                break;
            case 4:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_obtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_obtain_4);
                if (selectedLevel == 1) {
                    ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_obtain_1_selected);
                } else if (selectedLevel == 2) {
                    ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_obtain_2_selected);
                } else if (selectedLevel == 3) {
                    ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_obtain_3_selected);
                } else if (selectedLevel == 4) {
                    ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_obtain_4_selected);
                }
                break;
            // A level outside 1 to 4, including the 0 left when setup was never called, paints all
            // stars not obtained before the tapped one is marked.
            default:
                //星星
                ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_notobtain_1);
                ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_notobtain_2);
                ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3);
                ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4);
                if (selectedLevel == 1) {
                    ivItemDlMedalStar1.setImageResource(R.drawable.ic_estate_notobtain_1_selected);
                } else if (selectedLevel == 2) {
                    ivItemDlMedalStar2.setImageResource(R.drawable.ic_estate_notobtain_2_selected);
                } else if (selectedLevel == 3) {
                    ivItemDlMedalStar3.setImageResource(R.drawable.ic_estate_notobtain_3_selected);
                } else if (selectedLevel == 4) {
                    ivItemDlMedalStar4.setImageResource(R.drawable.ic_estate_notobtain_4_selected);
                }
                break;
        }
    }

}
