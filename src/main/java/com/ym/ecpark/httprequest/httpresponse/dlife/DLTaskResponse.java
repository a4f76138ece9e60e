/*
 * Response carrying the task list, each entry a DLTask.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLTaskResponse extends BaseResponse {
    public List<DLTask> list;
}
