package com.selmetia.myjob.model;

/**
 * One entry of Job.post_addr_list; nothing reads its fields yet.
 */
public class JobAddr {
}
