package com.garrolix.baseapplication.util.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A {@link com.bumptech.glide.RequestBuilder} whose chained calls return {@code GlideRequest}.
 * Every override only calls super and casts the result to the proper type.
 *
 * @param <TranscodeType> the type of resource that will be delivered to
 *                        {@link com.bumptech.glide.request.target.Target}s
 *                        for this request.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * Creates a request of the given transcode type that copies the state of another request.
     */
    GlideRequest(
            Class<TranscodeType> transcodeClass,
            RequestBuilder<?> other) {
        // Copies the other builder's state under a new transcode type; getDownloadOnlyRequest uses
        // this to switch to File.
        super(transcodeClass, other);
    }

    /**
     * @param glide          The {@link Glide} singleton managing Requests.
     * @param requestManager The request manager responsible for tracking running requests.
     * @param transcodeClass The resource type to attempt to decode.
     * @param context        The context used to access resources.
     */
    GlideRequest(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        // Used by GlideRequests.as, which is the single place new typed requests are created.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns a {@code GlideRequest<File>} with the download-only options applied.
     */
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // The copy keeps this request's model and options, then layers the download-only options
        // on top.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#sizeMultiplier(float)}.
     *
     * @param value See {@link com.bumptech.glide.request.BaseRequestOptions#sizeMultiplier(float)}.
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float value
    ) {
        // Every cast in this class relies on the superclass method handing back a builder whose
        // runtime class is GlideRequest.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean)}.
     *
     * @param flag See
     * {@link com.bumptech.glide.request.BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean)}.
     */
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
            boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#useAnimationPool(boolean)}.
     *
     * @param flag See
     * {@link com.bumptech.glide.request.BaseRequestOptions#useAnimationPool(boolean)}.
     */
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#onlyRetrieveFromCache(boolean)}.
     *
     * @param flag See
     * {@link com.bumptech.glide.request.BaseRequestOptions#onlyRetrieveFromCache(boolean)}.
     */
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(
            boolean flag) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)}.
     *
     * @param strategy See
     * {@link com.bumptech.glide.request.BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)}.
     */
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Options set here apply only to this request, not to the manager's defaults.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#priority(Priority)}.
     *
     * @param priority See
     * {@link com.bumptech.glide.request.BaseRequestOptions#priority(Priority)}.
     */
    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#placeholder(Drawable)}.
     *
     * @param drawable See
     * {@link com.bumptech.glide.request.BaseRequestOptions#placeholder(Drawable)}.
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable drawable
    ) {
        // Resource-id and Drawable overloads are kept separate so the chained type stays
        // GlideRequest for both.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#placeholder(int)}.
     *
     * @param id See
     * {@link com.bumptech.glide.request.BaseRequestOptions#placeholder(int)}.
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(int id) {
        return (GlideRequest<TranscodeType>) super.placeholder(id);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#fallback(Drawable)}.
     *
     * @param drawable See
     * {@link com.bumptech.glide.request.BaseRequestOptions#fallback(Drawable)}.
     */
    @Override
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#fallback(int)}.
     *
     * @param id See
     * {@link com.bumptech.glide.request.BaseRequestOptions#fallback(int)}.
     */
    @Override
    public GlideRequest<TranscodeType> fallback(int id) {
        return (GlideRequest<TranscodeType>) super.fallback(id);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#error(Drawable)}.
     *
     * @param drawable See
     * {@link com.bumptech.glide.request.BaseRequestOptions#error(Drawable)}.
     */
    @Override
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#error(int)}.
     *
     * @param id See
     * {@link com.bumptech.glide.request.BaseRequestOptions#error(int)}.
     */
    @Override
    public GlideRequest<TranscodeType> error(int id) {
        return (GlideRequest<TranscodeType>) super.error(id);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#theme(Resources.Theme)}.
     *
     * @param theme See
     * {@link com.bumptech.glide.request.BaseRequestOptions#theme(Resources.Theme)}.
     */
    @Override
    public GlideRequest<TranscodeType> theme(Resources.Theme theme
    ) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#skipMemoryCache(boolean)}.
     *
     * @param skip See
     * {@link com.bumptech.glide.request.BaseRequestOptions#skipMemoryCache(boolean)}.
     */
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(
            boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#override(int, int)}.
     *
     * @param width See
     * {@link com.bumptech.glide.request.BaseRequestOptions#override(int, int)}.
     * @param height See
     * {@link com.bumptech.glide.request.BaseRequestOptions#override(int, int)}.
     */
    @Override
    public GlideRequest<TranscodeType> override(int width,
                                                                int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#override(int)}.
     *
     * @param size See
     * {@link com.bumptech.glide.request.BaseRequestOptions#override(int)}.
     */
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#signature(Key)}.
     *
     * @param key See
     * {@link com.bumptech.glide.request.BaseRequestOptions#signature(Key)}.
     */
    @Override
    public GlideRequest<TranscodeType> signature(Key key
    ) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#set(Option, Object)}.
     *
     * @param <Y>    The type of data represented by the option to validate at compile time.
     * @param option See {@link com.bumptech.glide.request.BaseRequestOptions#set(Option, Object)}.
     * @param y      See {@link com.bumptech.glide.request.BaseRequestOptions#set(Option, Object)}.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> set(
            Option<Y> option, Y y) {
        // Y ties the option's type to its value at compile time, so a mismatched value does not
        // compile.
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#decode(Class)}.
     *
     * @param clazz See {@link com.bumptech.glide.request.BaseRequestOptions#decode(Class)}.
     */
    @Override
    public GlideRequest<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#encodeFormat(Bitmap.CompressFormat)}.
     *
     * @param format See
     * {@link com.bumptech.glide.request.BaseRequestOptions#encodeFormat(Bitmap.CompressFormat)}.
     */
    @Override
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format
    ) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#encodeQuality(int)}.
     *
     * @param value See
     * {@link com.bumptech.glide.request.BaseRequestOptions#encodeQuality(int)}.
     */
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int value) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(value);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#frame(long)}.
     *
     * @param value See {@link com.bumptech.glide.request.BaseRequestOptions#frame(long)}.
     */
    @Override
    public GlideRequest<TranscodeType> frame(long value) {
        return (GlideRequest<TranscodeType>) super.frame(value);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#format(DecodeFormat)}.
     *
     * @param format See
     * {@link com.bumptech.glide.request.BaseRequestOptions#format(DecodeFormat)}.
     */
    @Override
    public GlideRequest<TranscodeType> format(DecodeFormat format
    ) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#disallowHardwareConfig()}.
     */
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#downsample(DownsampleStrategy)}.
     *
     * @param strategy See
     * {@link com.bumptech.glide.request.BaseRequestOptions#downsample(DownsampleStrategy)}.
     */
    @Override
    public GlideRequest<TranscodeType> downsample(
            DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#timeout(int)} .
     *
     * @param value See {@link com.bumptech.glide.request.BaseRequestOptions#timeout(int)} .
     */
    @Override
    public GlideRequest<TranscodeType> timeout(int value) {
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#optionalCenterCrop()}.
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#centerCrop()}.
     */
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#optionalFitCenter()}.
     */
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#fitCenter()}.
     */
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#optionalCenterInside()}.
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#centerInside()}.
     */
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#optionalCircleCrop()}.
     */
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#circleCrop()}.
     */
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#transform(Transformation)}.
     *
     * @param transformation See
     * {@link com.bumptech.glide.request.BaseRequestOptions#transform(Transformation)}.
     */
    @Override
    public GlideRequest<TranscodeType> transform(
            Transformation<Bitmap> transformation) {
        // Bitmap transformations given here replace the earlier ones rather than adding to them.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#transform(Transformation...)} .
     *
     * @param transformations See
     * {@link com.bumptech.glide.request.BaseRequestOptions#transform(Transformation...)} .
     */
    @Override
    public GlideRequest<TranscodeType> transform(
            Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#transforms(Transformation[])} .
     *
     * @param transformations See
     * {@link com.bumptech.glide.request.BaseRequestOptions#transforms(Transformation[])}.
     */
    @Deprecated
    @Override
    public GlideRequest<TranscodeType> transforms(
            Transformation<Bitmap>... transformations) {
        // Kept only to keep the covariant return type on the deprecated superclass method.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Transformation)}.
     *
     * @param transformation See
     * {@link com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Transformation)}.
     */
    @Override
    public GlideRequest<TranscodeType> optionalTransform(
            Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Sets a {@link com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Class,
     * Transformation)}.
     *
     * @param <Y>            The type of data represented by the option to validate at compile time.
     * @param clazz          See {@link com.bumptech.glide.request.BaseRequestOptions
     *                       #optionalTransform(Class, Transformation)}.
     * @param transformation See {@link com.bumptech.glide.request.BaseRequestOptions
     *                       #optionalTransform(Class, Transformation)}.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(
            Class<Y> clazz, Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#transform(Class, Transformation)}.
     *
     * @param <Y>            The type of data represented by the option to validate at compile time.
     * @param clazz          See
     * {@link com.bumptech.glide.request.BaseRequestOptions#transform(Class, Transformation)}.
     * @param transformation See
     * {@link com.bumptech.glide.request.BaseRequestOptions#transform(Class, Transformation)}.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> transform(
            Class<Y> clazz, Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#dontTransform()}.
     */
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.request.BaseRequestOptions#dontAnimate()}.
     */
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * Sets a
     * {@link com.bumptech.glide.RequestBuilder#apply(BaseRequestOptions)}.
     *
     * @param options See
     * {@link com.bumptech.glide.RequestBuilder#apply(BaseRequestOptions)}.
     */
    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options
    ) {
        // Applying options merges them into the current ones, with the later values winning.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#transition(TransitionOptions)}.
     *
     * @param options See {@link com.bumptech.glide.RequestBuilder#transition(TransitionOptions)}.
     */
    @Override
    public GlideRequest<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequest<TranscodeType>) super.transition(options);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#listener(RequestListener)}.
     *
     * @param listener See {@link com.bumptech.glide.RequestBuilder#listener(RequestListener)}.
     */
    @Override
    public GlideRequest<TranscodeType> listener(
            RequestListener<TranscodeType> listener) {
        // listener replaces any earlier listener, while addListener adds to the existing ones.
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#addListener(RequestListener)}.
     *
     * @param listener See {@link com.bumptech.glide.RequestBuilder#addListener(RequestListener)}.
     */
    @Override
    public GlideRequest<TranscodeType> addListener(
            RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#error(RequestBuilder)}.
     *
     * @param builder See {@link com.bumptech.glide.RequestBuilder#error(RequestBuilder)}.
     */
    @Override
    public GlideRequest<TranscodeType> error(
            RequestBuilder<TranscodeType> builder) {
        // The error builder must produce the same TranscodeType as this request.
        return (GlideRequest<TranscodeType>) super.error(builder);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#thumbnail(RequestBuilder)}.
     *
     * @param builder See {@link com.bumptech.glide.RequestBuilder#thumbnail(RequestBuilder)}.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(
            RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.thumbnail(builder);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#thumbnail(RequestBuilder[])}  .
     *
     * @param builders See {@link com.bumptech.glide.RequestBuilder#thumbnail(RequestBuilder[])}.
     */
    @SafeVarargs
    @Override
    public final GlideRequest<TranscodeType> thumbnail(
            RequestBuilder<TranscodeType>... builders) {
        // The method is final because the Java language allows @SafeVarargs only on final, static
        // or private methods.
        return (GlideRequest<TranscodeType>) super.thumbnail(builders);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#thumbnail(float)}.
     *
     * @param sizeMultiplier See {@link com.bumptech.glide.RequestBuilder#thumbnail(float)}.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(Object)}.
     *
     * @param o See {@link com.bumptech.glide.RequestBuilder#load(Object)}.
     */
    @Override
    public GlideRequest<TranscodeType> load(Object o) {
        // The generic Object overload is picked only when no more specific load overload matches.
        return (GlideRequest<TranscodeType>) super.load(o);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(Bitmap)}.
     *
     * @param bitmap See {@link com.bumptech.glide.RequestBuilder#load(Bitmap)}.
     */
    @Override
    public GlideRequest<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(Drawable)}.
     *
     * @param drawable See {@link com.bumptech.glide.RequestBuilder#load(Drawable)}.
     */
    @Override
    public GlideRequest<TranscodeType> load(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(String)}.
     *
     * @param string See {@link com.bumptech.glide.RequestBuilder#load(String)}.
     */
    @Override
    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(Uri)}.
     *
     * @param uri See {@link com.bumptech.glide.RequestBuilder#load(Uri)}.
     */
    @Override
    public GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(File)}.
     *
     * @param file See {@link com.bumptech.glide.RequestBuilder#load(File)}.
     */
    @Override
    public GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(Integer)}.
     *
     * @param id See {@link com.bumptech.glide.RequestBuilder#load(Integer)}.
     */
    @Override
    public GlideRequest<TranscodeType> load(Integer id) {
        return (GlideRequest<TranscodeType>) super.load(id);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(URL)}.
     *
     * @param url See {@link com.bumptech.glide.RequestBuilder#load(URL)}.
     */
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(URL url) {
        // Kept only so the deprecated URL overload also returns GlideRequest.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * Sets a {@link com.bumptech.glide.RequestBuilder#load(byte[])}.
     *
     * @param bytes See {@link com.bumptech.glide.RequestBuilder#load(byte[])}.
     */
    @Override
    public GlideRequest<TranscodeType> load(byte[] bytes) {
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the cast to GlideRequest holds.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
