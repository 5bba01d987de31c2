/*
 * A dialog that pages through days sideways, one CalendarDialogFragment per page, with a page
 * count of Integer.MAX_VALUE. Position DEFAULT_SHOW_ITEM shows the date passed in the arguments,
 * and each step to either side is one day. Only FRAGMENT_SIZE fragments exist, and the adapter
 * reuses them by mapping each position modulo that size. On each page selection the position is
 * stored in the static mCurrentPosition, and the previous, current and next positions and their
 * slots are posted on the PRELOAD_PAGE bus so that the day fragments can redraw. The arrow buttons
 * move one page, and the close icon dismisses the dialog.
 */
package com.valletix.calendar.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valletix.baseframe.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.view.ViewPagerHorizontal;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarDialogMainFragment extends DialogFragment {

    /**
     * Pager position of the date passed in; a page's day offset is its position minus this value,
     * which allows 1000 days back from the start.
     */
    public static int DEFAULT_SHOW_ITEM = 1000;
    /**
     * Number of day fragments reused in turn; a position's slot is position % FRAGMENT_SIZE.
     */
    public static int FRAGMENT_SIZE = 5;

    public static String PRELOAD_PAGE = "PRELOAD_PAGE";

    private ViewGroup rootView;

    private int selectYear;
    private int selectMonth;
    private int selectDay;

    private List<Fragment> fragmentList;
    public ViewPagerHorizontal viewPagerHorizontal;
    public DayViewPagerAdapter pagerAdapter;

    /**
     * Static, so CalendarDialogFragment reads it directly; it holds the pager position of the page
     * now selected.
     */
    public static int mCurrentPosition;


    private RelativeLayout rlToLeft;
    private ImageView ivToLeft;
    private RelativeLayout rlToRight;
    private ImageView ivToRight;

    private ImageView ivClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called in onCreate so that the style is applied before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.calendar_dialog_fragment_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The same root caching and detaching as in CalendarDialogFragment, so that the pager and
        // its fragments are built once.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.layout_calendar_dialog_main_fragment, container, false);
            asyncInflaterView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void asyncInflaterView() {
        Bundle bundle = getArguments();
        selectYear = bundle.getInt("year");
        selectMonth = bundle.getInt("month");
        selectDay = bundle.getInt("day");

        viewPagerHorizontal = rootView.findViewById(R.id.calendar_dialog_fragment_viewpager);
        fragmentList = new ArrayList<>();
        // Slots 0..FRAGMENT_SIZE-1 all receive the same base date; the slot alone decides which
        // day each fragment shows.
        for (int i = 0; i < FRAGMENT_SIZE; i++) {
            fragmentList.add(createDayFragment(i));
        }
        pagerAdapter = new DayViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPagerHorizontal.setAdapter(pagerAdapter);
        viewPagerHorizontal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentPosition) {
                // Set before the post so that a fragment reading the static field agrees with the
                // bean.
                mCurrentPosition = currentPosition;

                int next = currentPosition + 1;
                int previous = currentPosition - 1;

                // Example: currentPosition 1001 posts previous 1000 (slot 0), current 1001 (slot
                // 1) and next 1002 (slot 2).
                LiveEventBus.get(PRELOAD_PAGE, PreloadPageBean.class)
                        .post(new PreloadPageBean(
                                previous, previous % FRAGMENT_SIZE, //前一个
                                currentPosition, currentPosition % FRAGMENT_SIZE, //当前选中
                                next, next % FRAGMENT_SIZE //后一个
                        ));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle does not change the alpha; a release after a drag passes through settling,
                // which restores full opacity.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    setImageAlpha(20);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    setImageAlpha(255);
                }
            }
        });
        // Set directly so that day fragments built after this point begin from the base date at
        // position DEFAULT_SHOW_ITEM.
        mCurrentPosition = DEFAULT_SHOW_ITEM;
        viewPagerHorizontal.setCurrentItem(DEFAULT_SHOW_ITEM);


        rlToLeft = rootView.findViewById(R.id.rlToLeft);
        ivToLeft = rootView.findViewById(R.id.ivToLeft);

        rlToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the static position in step with the page that setCurrentItem moves to.
                mCurrentPosition--;
                viewPagerHorizontal.setCurrentItem(viewPagerHorizontal.getCurrentItem() - 1);

                UmengUtils.onEvent(BaseApplication.getContext(), "Calendar_LaohuangliPopup_TurnPages", "TurnPages", "点击");
            }
        });

        rlToRight = rootView.findViewById(R.id.rlToRight);
        ivToRight = rootView.findViewById(R.id.ivToRight);

        rlToRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition++;
                viewPagerHorizontal.setCurrentItem(viewPagerHorizontal.getCurrentItem() + 1);

                UmengUtils.onEvent(BaseApplication.getContext(), "Calendar_LaohuangliPopup_TurnPages", "TurnPages", "点击");

            }
        });

        ivClose = rootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDialogMainFragment.this.dismiss();
            }
        });


        displayReadMode();
    }


    // dims the arrows while the pager is dragged, restores them when it settles
    private void setImageAlpha(int pageAlpha) {
        ivToLeft.setImageAlpha(pageAlpha);
        ivToRight.setImageAlpha(pageAlpha);
    }

    private void displayReadMode() {
        ReadModeUtils.setImageResource(ivToLeft, ReadModeResource.CALENDAR_ARROW_LEFT);
        ReadModeUtils.setImageResource(ivToRight, ReadModeResource.CALENDAR_ARROW_RIGHT);
    }




    /**
     * These argument keys must match the ones read in CalendarDialogFragment.asyncInflaterView.
     */
    private CalendarDialogFragment createDayFragment(int position) {
        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("year", selectYear);
        args.putInt("month", selectMonth);
        args.putInt("day", selectDay);
        calendarDialogFragment.setArguments(args);
        return calendarDialogFragment;
    }

    private final class DayViewPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> mFragmentList;

        public DayViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            // i is already a slot in 0..FRAGMENT_SIZE-1, because instantiateItem reduces the
            // position before calling super.
            return mFragmentList.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: position 1003 becomes slot 3. FragmentPagerAdapter then looks up the
            // fragment already added for item 3 rather than creating a new one, so each fragment
            // serves every fifth page.
            int specialPosition = position % this.mFragmentList.size();
            return super.instantiateItem(container, specialPosition);
        }

        @Override
        public int getCount() {
            // The count makes the pager effectively endless to the right.
            return Integer.MAX_VALUE;
        }
    }
}
