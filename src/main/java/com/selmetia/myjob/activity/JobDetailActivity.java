/*
 * Shows one job on a detail screen. The intent's "jobInfo" extra is parsed from JSON into a Job,
 * and each field is written to its TextView, some joined together or prefixed with a label.
 */
package com.selmetia.myjob.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.selmetia.myjob.R;
import com.selmetia.myjob.model.Job;
import com.pelbeza.library.tools.Jsons;

/**
 * 工作详情，工作以JSON放在extra "jobInfo"中
 */
public class JobDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        Job job = Jsons.fromJson(getIntent().getStringExtra("jobInfo"), Job.class);
        show(R.id.detail_title, job.getTitle());
        show(R.id.detail_corp_name, job.getCorp_name());
        // Salary and its unit are joined by a slash, so 150 with unit text U shows "150/U"; the
        // start and end dates below are joined the same way with a tilde.
        show(R.id.detail_salary, job.getSalary() + "/" + job.getSalary_type_str());
        show(R.id.detail_time, job.getDate_start_str() + "~" + job.getDate_end_str());
        show(R.id.detail_area, "工作地点：" + job.getPost_area());
        show(R.id.detail_hire_number, "招聘人数：" + job.getHire_number());
        show(R.id.detail_job_type, "工作类型：" + job.getJob_type_str());
        show(R.id.detail_contact, "联系人：" + job.getContact_person() + " " + job.getContact_phone());
        show(R.id.detail_deadline, "截止日期：" + job.getDeadline());
        show(R.id.detail_payment_remark, "结算方式：" + job.getPayment_remark());
        show(R.id.detail_job_content, job.getJob_content());
    }

    /**
     * The cast is unchecked, so every id passed here must name a TextView in activity_job_detail.
     */
    private void show(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
