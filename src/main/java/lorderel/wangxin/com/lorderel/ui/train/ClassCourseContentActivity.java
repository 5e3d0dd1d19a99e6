/*
 * Hosts two pages in a ViewPager switched by two title tabs: a class-info fragment and a
 * course-content fragment. initView copies the "chc111" and "chb068" intent extras, then initData
 * creates both fragments, sets the pager adapter, selects the first tab and gives both fragments
 * the same Bundle holding the two ids. Tapping a tab restyles both titles, switches the page
 * without animation and calls currentShowing on the chosen fragment, which the course-content page
 * uses to start its loading.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.MainPagerAdapter;
import lorderel.wangxin.com.lorderel.fragments.BaseFragment;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;

@ContentView(R.layout.activity_openclass_info)
public class ClassCourseContentActivity extends BaseActivity {

    private ArrayList<Fragment> fragments;
    private ClassInfoFragment main;
    private CourseContentFragment fujin;
    @ViewInject(R.id.title_1)
    TextView title_1;
    @ViewInject(R.id.title_2)
    TextView title_2;
    @ViewInject(R.id.vp_content)
    ViewPager vp_content;
    /**
     * 0 selects the first tab and 1 the second; the value is also the index into fragments.
     */
    private int index = 0;
    private String chc111;
    private String chb068;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Event(value = {R.id.title_1, R.id.title_2})
    private void OnClick(View view) {
        // The selected title gets the underline background at full opacity, the other a
        // transparent background at 0.6 alpha.
        switch (view.getId()) {
            case R.id.title_1:
                index = 0;
                title_1.setBackgroundResource(R.drawable.shape_line_bottom_bg);
                title_2.setBackgroundResource(R.color.transparent);
                title_2.setAlpha(0.6f);
                title_1.setAlpha(1.0f);
                break;
            case R.id.title_2:
                index = 1;
                title_1.setAlpha(0.6f);
                title_2.setAlpha(1.0f);
                title_1.setBackgroundResource(R.color.transparent);
                title_2.setBackgroundResource(R.drawable.shape_line_bottom_bg);
                break;
        }
        // false turns off the smooth scroll; since index also picks from fragments, the add order
        // in initData must match the tab order.
        vp_content.setCurrentItem(index,false);
        ((BaseFragment) fragments.get(index)).currentShowing();
    }

    @Event(value = R.id.fl_finish)
    private void OnFinsh(View view) {
        finish();
    }

    private void initData() {
        fragments = new ArrayList<>();
        main = new ClassInfoFragment();
        fujin = new CourseContentFragment();
        fragments.add(main);
        fragments.add(fujin);
        vp_content.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // With only two pages, a limit of 1 keeps both fragments alive while either is shown.
        vp_content.setOffscreenPageLimit(1);
        OnClick(title_1);
        Bundle bundle = new Bundle();
        bundle.putString("chc111",chc111);
        bundle.putString("chb068",chb068);
        // The same Bundle object goes to both fragments, which read the ids from it when their
        // views are set up.
        main.setArguments(bundle);
        fujin.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().commit();
    }

    /**
     * Must run before initData, because initData copies these two fields into the fragments'
     * Bundle.
     */
    private void initView() {
        chc111 = getIntent().getStringExtra("chc111");
        chb068= getIntent().getStringExtra("chb068");
    }

}
