/*
 * Holds the details of one job posting as plain string fields, plus a list of JobAddr entries,
 * each field with a matching getter and setter. Field names keep their snake_case form, and the
 * accessors carry the same names after get and set. Nothing in the class converts or checks
 * values, so salary, hire count and dates stay as the text they were given. A static helper picks
 * one of five cheese drawables at random, independent of any Job instance.
 */
package com.selmetia.myjob.model;

import com.selmetia.myjob.R;

import java.util.List;
import java.util.Random;

public class Job {

    /**
     * Every field starts as null until a setter, or whatever fills the object, assigns it.
     */
    private String title;
    private String payment_remark;
    private String job_content;
    private String deadline;
    private String contact_person;
    private String contact_phone;
    private String salary_ranking;
    private String corp_name;
    private String image;
    private String post_area;
    private String salary;
    private String salary_type_str;
    private String hire_number;
    private String date_start_str;
    private String date_end_str;
    /**
     * May be null; the getter returns the stored list itself, so changes made through it show in
     * this Job.
     */
    private List<JobAddr> post_addr_list;
    private String job_type_str;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayment_remark() {
        return payment_remark;
    }

    public void setPayment_remark(String payment_remark) {
        this.payment_remark = payment_remark;
    }

    public String getJob_content() {
        return job_content;
    }

    public void setJob_content(String job_content) {
        this.job_content = job_content;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getSalary_ranking() {
        return salary_ranking;
    }

    public void setSalary_ranking(String salary_ranking) {
        this.salary_ranking = salary_ranking;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPost_area() {
        return post_area;
    }

    public void setPost_area(String post_area) {
        this.post_area = post_area;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalary_type_str() {
        return salary_type_str;
    }

    public void setSalary_type_str(String salary_type_str) {
        this.salary_type_str = salary_type_str;
    }

    public String getHire_number() {
        return hire_number;
    }

    public void setHire_number(String hire_number) {
        this.hire_number = hire_number;
    }

    public String getDate_start_str() {
        return date_start_str;
    }

    public void setDate_start_str(String date_start_str) {
        this.date_start_str = date_start_str;
    }

    public String getDate_end_str() {
        return date_end_str;
    }

    public void setDate_end_str(String date_end_str) {
        this.date_end_str = date_end_str;
    }

    public List<JobAddr> getPost_addr_list() {
        return post_addr_list;
    }

    public void setPost_addr_list(List<JobAddr> post_addr_list) {
        this.post_addr_list = post_addr_list;
    }

    public String getJob_type_str() {
        return job_type_str;
    }

    public void setJob_type_str(String job_type_str) {
        this.job_type_str = job_type_str;
    }

    /**
     * One generator shared by all calls, so repeated calls draw from a single sequence instead of
     * creating and seeding a new one each time.
     */
    private static final Random RANDOM = new Random();

    /**
     * Returns a drawable resource id and reads no Job fields, so callers need no instance.
     */
    public static int getRandomCheeseDrawable() {

        // nextInt(5) yields 0 to 4, one case each, so each of the five drawables is equally
        // likely; a draw of 3, for example, returns cheese_4.
        switch (RANDOM.nextInt(5)) {
        // The default label falls through to case 0 and is there so every path through the switch
        // returns a value.
        default:
        case 0:
            return R.drawable.cheese_1;
        case 1:
            return R.drawable.cheese_2;
        case 2:
            return R.drawable.cheese_3;
        case 3:
            return R.drawable.cheese_4;
        case 4:
            return R.drawable.cheese_5;
        }

    }
}
