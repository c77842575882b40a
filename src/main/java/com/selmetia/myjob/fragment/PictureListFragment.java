/*
 * Shows a paged list of jobs from the job-list endpoint, with pull-to-refresh and automatic
 * load-more. onViewCreated builds the adapter and load-more footer, picks a city code from
 * WelcomeActivity.city and issues the first request. Pull-to-refresh resets the page to 1 and
 * load-more keeps the current page, and both go through refresh. Its callback replaces items on
 * page 1 and appends otherwise, advances pageStart and uses the page size to decide whether more
 * pages exist. refresh uses adapter, loadMoreView and swipeRefreshWidget, so it may only run after
 * onViewCreated.
 */
package com.selmetia.myjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selmetia.myjob.R;
import com.selmetia.myjob.activity.JobDetailActivity;
import com.selmetia.myjob.activity.WelcomeActivity;
import com.selmetia.myjob.base.BaseFragment;
import com.selmetia.myjob.http.PicApi;
import com.selmetia.myjob.model.Job;
import com.bumptech.glide.Glide;
import com.pelbeza.library.adapter.SimpleRecyclerAdapter;
import com.pelbeza.library.adapter.annotation.ItemViewId;
import com.pelbeza.library.http.RestCallback;
import com.pelbeza.library.tools.DevUtil;
import com.pelbeza.library.tools.Jsons;
import com.pelbeza.library.widget.LoadMoreView;
import com.pelbeza.library.widget.ProgressView;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PictureListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.progressView)
    ProgressView progressView;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    /**
     * A page that comes back with exactly this many jobs means another page may follow.
     */
    final int pageSize = 20;
    /**
     * 1-based index of the next page to request; it advances only after a page has been parsed.
     */
    private int pageStart = 1;
    /**
     * Static, so all instances share whatever the latest onViewCreated read from its arguments.
     */
    private static int currentType = 1;
    SimpleRecyclerAdapter<Job> adapter;
    LoadMoreView loadMoreView;
    //豆米城市参数
    String cityCode = "bj";

    private String tag1;
    private String tag;

    @Override
    public void onRefresh() {
        // Resetting first makes the callback replace the list instead of appending to it.
        pageStart = 1;
        refresh();
    }

    /**
     * onViewCreated reads TYPE from the arguments, so a fragment created without this method has
     * null arguments and throws there.
     */
    public static PictureListFragment newInstance(int type){
        PictureListFragment pictureListFragment = new PictureListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        pictureListFragment.setArguments(bundle);
        return pictureListFragment;
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_pic_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshWidget.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipeRefreshWidget.setOnRefreshListener(this);
        LinearLayoutManager mLayout = new LinearLayoutManager(getActivity());
        adapter = new SimpleRecyclerAdapter<>(PicViewHolder.class, mLayout);
        // pageStart is passed unchanged, because the last successful load already moved it to the
        // next page.
        loadMoreView = adapter.enableAutoLoadMoreView(recyclerView, new LoadMoreView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                DevUtil.d("zqt", "onLoadMore");
                refresh();
            }
        });
        recyclerView.setLayoutManager(mLayout);
        recyclerView.setAdapter(adapter);
        loadMoreView.setHasMore(true);
        currentType = getArguments().getInt("TYPE");

        // The first listed city contained in WelcomeActivity.city wins; for example, a value
        // containing 上海 gives sh. A null city sets bj, and a city matching none of these keeps the
        // current cityCode.
        if(WelcomeActivity.city == null){
            cityCode = "bj";
        }else if(WelcomeActivity.city.contains("上海")){
            cityCode = "sh";
        }else if(WelcomeActivity.city.contains("广州")){
            cityCode = "gz";
        }else if(WelcomeActivity.city.contains("深圳")){
            cityCode = "sz";
        }else if(WelcomeActivity.city.contains("成都")){
            cityCode = "cd";
        }else if(WelcomeActivity.city.contains("杭州")){
            cityCode = "hz";
        }else if(WelcomeActivity.city.contains("郑州")){
            cityCode = "zz";
        }else if(WelcomeActivity.city.contains("济南")){
            cityCode = "jn";
        }else if(WelcomeActivity.city.contains("西安")){
            cityCode = "xa";
        }else if(WelcomeActivity.city.contains("武汉")){
            cityCode = "wh";
        }else if(WelcomeActivity.city.contains("青岛")){
            cityCode = "qd";
        }else if(WelcomeActivity.city.contains("重庆")){
            cityCode = "cq";
        }

        refresh();
    }

    void refresh() {
        // Each call builds a new client through v1_1 and sends the current time in milliseconds,
        // as a string, as ts.
        PicApi.v1_1().getJobList(cityCode, WelcomeActivity.lat, WelcomeActivity.lng, pageSize, pageStart, System.currentTimeMillis() + "", new RestCallback() {
            @Override
            protected void onSuccess(Object json, Response response) {
                swipeRefreshWidget.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    // The body must be a JSON object whose data member holds the job array; a
                    // missing key or malformed JSON goes to the catch below.
                    List<Job> jobs = Jsons.fromJsons(jsonObject.getString("data"), Job.class);
                    if (pageStart == 1)
                        adapter.setItems(jobs);
                    else
                        adapter.addItems(jobs);
                    // For example, after page 1 is applied, the next load-more asks for page 2.
                    pageStart++;
                    // A full page of 20 keeps load-more on; a short page such as 13, or an empty
                    // one, turns it off.
                    loadMoreView.setHasMore(jobs.size() == pageSize);
                    DevUtil.d("zqt", "jobs.size()=" + jobs.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    // pageStart stays as it was, so the next attempt requests the same page again.
                    loadMoreView.setError();
                    DevUtil.d("zqt", e.getMessage());
                }
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                // Same outcome as a parse failure: the spinner stops, the footer shows an error
                // and pageStart is unchanged.
                swipeRefreshWidget.setRefreshing(false);
                loadMoreView.setError();
            }
        });
    }

    @ItemViewId(R.layout.item_cardview_with_left_image)
    public static class PicViewHolder extends SimpleRecyclerAdapter.ViewHolder<Job> {
        /**
         * The Job bound last, serialized when the card is clicked.
         */
        Job myJob;
        int size;
        @Bind(R.id.image_iv)
        ImageView imageIV;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.item_location)
        TextView itemLocation;
        @Bind(R.id.item_salary)
        TextView itemSalary;
        @Bind(R.id.item_time)
        TextView itemTime;

        public PicViewHolder(View itemView) {
            super(itemView);

        }

        @OnClick(R.id.cardview)
        void startDetailActivity() {
            Intent intent = new Intent(itemView.getContext(), JobDetailActivity.class);
            // The Job is passed as a fastjson string under jobInfo rather than as an object.
            intent.putExtra("jobInfo", JSON.toJSONString(myJob));
            itemView.getContext().startActivity(intent);
        }

        @Override
        public void onBindViewHolder(Job item, int position, SimpleRecyclerAdapter<Job> adapter) {
            myJob = item;
            Glide.with(itemView.getContext()).load(item.getImage()).into(imageIV);
            // Removes every occurrence of 斗米 and writes the result back into the Job, so the JSON
            // sent from startDetailActivity carries the shortened title too; a null title throws
            // here.
            String title = item.getTitle().replace("斗米", "");
            item.setTitle(title);
            itemTitle.setText(title);
            itemLocation.setText(item.getPost_area());
            // Shows the salary and its unit joined by a slash, and the period as start~end.
            itemSalary.setText(item.getSalary() + "/" + item.getSalary_type_str());
            itemTime.setText(item.getDate_start_str() + "~" + item.getDate_end_str());
        }
    }

}
