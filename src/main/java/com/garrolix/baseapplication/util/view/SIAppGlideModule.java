/*
 * Registers a model loader so Glide can take a StorageReference as its model.
 * StorageReferenceLoader gives every reference a load keyed by the reference itself, and
 * StorageReferenceFetcher opens the file that reference.getLocalFile() returns as the InputStream
 * Glide decodes. The fetcher holds that stream from loadData until cleanup, which Glide calls once
 * the load ends, so it is closed there.
 */
package com.garrolix.baseapplication.util.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's Glide module: Glide's annotation processor builds GlideApp and GlideOptions from it,
 * and it lets Glide load a {@link StorageReference} (an image in the content bucket).
 */
@GlideModule
public final class SIAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append puts this loader after any already registered for StorageReference to
        // InputStream, so those are tried first.
        registry.append(StorageReference.class, InputStream.class, new StorageReferenceLoader.Factory());
    }

    /** Reads the object a storage reference names. */
    static class StorageReferenceLoader implements ModelLoader<StorageReference, InputStream> {

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull StorageReference reference, int width, int height, @NonNull Options options) {
            // ObjectKey compares by the reference's equals and hashCode, so two equal references
            // share one cache entry.
            return new LoadData<>(new ObjectKey(reference), new StorageReferenceFetcher(reference));
        }

        @Override
        public boolean handles(@NonNull StorageReference reference) {
            // Accepts every reference; a missing file shows up as a failed load in the fetcher
            // instead.
            return true;
        }

        static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
            @NonNull
            @Override
            public ModelLoader<StorageReference, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new StorageReferenceLoader();
            }

            @Override
            public void teardown() {
            }
        }
    }

    static class StorageReferenceFetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;
        private InputStream stream;

        StorageReferenceFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                // A missing or unreadable file throws FileNotFoundException, an IOException, and
                // goes to onLoadFailed.
                stream = new FileInputStream(reference.getLocalFile());
                callback.onDataReady(stream);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Null when loadData failed before opening, so there is nothing to close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing left to release
                }
            }
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE lets Glide's AUTOMATIC disk cache strategy keep the fetched bytes, as it does
            // for network data.
            return DataSource.REMOTE;
        }
    }
}
