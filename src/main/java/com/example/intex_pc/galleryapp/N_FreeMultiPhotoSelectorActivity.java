package com.example.intex_pc.galleryapp;

/** A home-screen tile's photo selector: picks as CollagePhotoSelector does. */
public class N_FreeMultiPhotoSelectorActivity extends CollagePhotoSelector {
}
