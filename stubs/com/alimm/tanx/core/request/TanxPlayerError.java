package com.alimm.tanx.core.request;

/** Stand-in for the Tanx SDK's video player error; the plain ads have no video. */
public class TanxPlayerError {
}
