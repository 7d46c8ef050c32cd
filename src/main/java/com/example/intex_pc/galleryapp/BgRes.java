package com.example.intex_pc.galleryapp;

/** An image background. */
public class BgRes extends WBImageRes {
}
