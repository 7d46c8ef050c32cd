package com.example.intex_pc.galleryapp;

/** A collage template; the editor only holds one. */
public class TemplateRes extends WBRes {
}
