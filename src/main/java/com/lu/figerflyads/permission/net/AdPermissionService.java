/*
 * Retrofit interface for the permission list. The @Url parameter gives the whole request address
 * on each call, so no path is fixed here, and the caller runs the returned Call.
 */
package com.lu.figerflyads.permission.net;

import com.lu.figerflyads.permission.ben.PermissionBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The permission list of an advertised app, from the address its ad gives: permission name to
 * PermissionBean.
 */
public interface AdPermissionService {
    @GET
    Call<Map<String, PermissionBean>> getPermission(@Url String url);
}
