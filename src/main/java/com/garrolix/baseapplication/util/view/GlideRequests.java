package com.garrolix.baseapplication.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link com.bumptech.glide.RequestManager} whose requests are {@link GlideRequest GlideRequests}
 * and whose default options are always {@link GlideOptions}.
 * Every override only calls super and casts the result to the proper type.
 */
public class GlideRequests extends RequestManager {
    /**
     * Carries the lifecycle and tree node through unchanged, so request pausing and clearing
     * follow the superclass rules.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode,
                         Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#as(Class)}.
     *
     * @param resourceClass See {@link com.bumptech.glide.RequestManager#as(Class)}.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed request begins here, which is what makes the casts in the asX and load
        // methods below hold.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * The method stays synchronized to match the superclass, because default options can change
     * while requests are being built.
     */
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    /**
     * Unlike applyDefaultRequestOptions, this replaces the default options instead of merging into
     * them.
     */
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    /**
     * Default listeners are added to every request this manager starts.
     */
    @Override
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#asBitmap()}.
     */
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Same runtime object as the superclass result; only the static type narrows to
        // GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#asGif()}.
     */
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#asDrawable()}.
     */
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(Bitmap)}.
     *
     * @param bitmap See {@link com.bumptech.glide.RequestManager#load(Bitmap)}.
     */
    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(Drawable)}.
     *
     * @param drawable See {@link com.bumptech.glide.RequestManager#load(Drawable)}.
     */
    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(String)}.
     *
     * @param string See {@link com.bumptech.glide.RequestManager#load(String)}.
     */
    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(Uri)}.
     *
     * @param uri See {@link com.bumptech.glide.RequestManager#load(Uri)}.
     */
    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(File)}.
     *
     * @param file See {@link com.bumptech.glide.RequestManager#load(File)}.
     */
    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(Integer)}.
     *
     * @param id See {@link com.bumptech.glide.RequestManager#load(Integer)}.
     */
    @Override
    public GlideRequest<Drawable> load(Integer id) {
        return (GlideRequest<Drawable>) super.load(id);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(URL)}.
     *
     * @param url See {@link com.bumptech.glide.RequestManager#load(URL)}.
     */
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(byte[])}.
     *
     * @param bytes See {@link com.bumptech.glide.RequestManager#load(byte[])}.
     */
    @Override
    public GlideRequest<Drawable> load(byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#load(Object)}.
     *
     * @param o See {@link com.bumptech.glide.RequestManager#load(Object)}.
     */
    @Override
    public GlideRequest<Drawable> load(Object o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#downloadOnly()}.
     */
    @Override
    public GlideRequest<File> downloadOnly() {
        // downloadOnly and download produce File requests, so the options from
        // getDownloadOnlyRequest apply.
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#download(Object)}.
     *
     * @param o See {@link com.bumptech.glide.RequestManager#download(Object)}.
     */
    @Override
    public GlideRequest<File> download(Object o) {
        return (GlideRequest<File>) super.download(o);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestManager#asFile()}.
     */
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Sets the request options, wrapping them in {@link GlideOptions} when needed.
     *
     * @param toSet See {@link com.bumptech.glide.RequestManager#setRequestOptions(RequestOptions)}.
     */
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // An instance that is already a GlideOptions is stored as it is, without an extra copy.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Other options are copied into a new GlideOptions, so the stored defaults are always
            // of that type.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
