/*
 * Glide loader for File models whose data type comes from a pluggable opener. StreamFactory yields
 * a FileInputStream, FileDescriptorFactory a read-only ParcelFileDescriptor, and
 * CipherStreamFactory delegates to DecryptFileOpener for a CipherInputStream. buildLoadData reads
 * the object stored under EXTRA_OPTION from the request Options and hands it, with the File, to a
 * FileFetcher. The fetcher opens the data in loadData, keeps it, and closes it through the same
 * opener in cleanup. The source key is built from the File alone, so the extra object plays no
 * part in it.
 */
package com.videogo.glide;

import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.decrypt.DecryptFileOpener;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.CipherInputStream;

public class OblatixFileLoader<Data> implements ModelLoader<File, Data> {
    /**
     * Memory-only option with no default, so a request that does not set it passes null to the
     * opener.
     */
    public static final Option<Object> EXTRA_OPTION = Option.memory("com.bumptech.glide.request.RequestOptions.Extra");
    /** The same option; some screens name it so. */
    public static final Option<Object> DECRYPT_INFO_OPTION = EXTRA_OPTION;

    /**
     * Implementations turn a File plus the request's extra object into one data type, and release
     * that type again.
     */
    public interface OblatixFileOpener<Data> {
        /**
         * Opens a new instance of the data type corresponding to the given {@link File}.
         *
         * @param file A file pointing to the data.
         * @throws FileNotFoundException Thrown if the file does not exist or cannot be opened for
         *                               whatever reason.
         */
        Data openData(File file, Object extra) throws FileNotFoundException, GlideExtraException;

        /** Closes the given data if necessary. */
        void closeData(Data data) throws IOException;

        /** Returns the class of the data this opener returns. */
        Class<Data> getDataClass();
    }

    /**
     * Produces {@link InputStream}s for Files.
     */
    public static class StreamFactory extends Factory<InputStream> {
        public StreamFactory() {
            // The extra object is ignored; opening fails with FileNotFoundException when the file
            // cannot be read.
            super(new OblatixFileOpener<InputStream>() {
                @Override
                public InputStream openData(File file, Object extra) throws FileNotFoundException, GlideExtraException {
                    return new FileInputStream(file);
                }

                @Override
                public void closeData(InputStream inputStream) throws IOException {
                    inputStream.close();
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }
            });
        }
    }

    /**
     * Produces {@link ParcelFileDescriptor}s for Files.
     */
    public static class FileDescriptorFactory extends Factory<ParcelFileDescriptor> {
        public FileDescriptorFactory() {
            super(new OblatixFileOpener<ParcelFileDescriptor>() {
                @Override
                public ParcelFileDescriptor openData(File file, Object extra) throws FileNotFoundException, GlideExtraException {
                    // Read-only mode; a missing file raises FileNotFoundException, which the
                    // fetcher reports as a load failure.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }

                @Override
                public void closeData(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
                    parcelFileDescriptor.close();
                }

                @Override
                public Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }
            });
        }
    }


    /**
     * Produces {@link CipherInputStream}s for Files.
     */
    public static class CipherStreamFactory extends Factory<CipherInputStream> {
        public CipherStreamFactory() {
            // The extra object reaches DecryptFileOpener through FileFetcher's call to openData.
            super(new DecryptFileOpener());
        }
    }

    /**
     * Base class for the factory implementations above; creates loaders that use the given opener.
     *
     * @param <Data> The type of data that fetchers created by this factory return.
     */
    public static class Factory<Data> implements ModelLoaderFactory<File, Data> {
        private final OblatixFileOpener<Data> fileOpener;

        public Factory(OblatixFileOpener<Data> fileOpener) {
            this.fileOpener = fileOpener;
        }

        @NonNull

        @Override
        public void teardown() {
        }

        @Override
        public final ModelLoader<File, Data> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Every loader built here shares this factory's single opener, so any state the opener
            // holds is shared by all loads.
            return new OblatixFileLoader<>(fileOpener);
        }
    }

    private final OblatixFileOpener<Data> fileOpener;

    public OblatixFileLoader(OblatixFileOpener<Data> fileOpener) {
        this.fileOpener = fileOpener;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull File model, int width, int height, @NonNull Options options) {
        // options.get returns the extra object or null; width and height are not used.
        return new LoadData<>(new ObjectKey(model), new FileFetcher<>(model, options.get(EXTRA_OPTION), fileOpener));
    }

    @Override
    public boolean handles(@NonNull File model) {
        // Claims every File, so Glide may use this loader for any file model.
        return true;
    }

    /**
     * Fetches the data for a given {@link File} through an {@link OblatixFileOpener}.
     */
    static final class FileFetcher<Data> implements DataFetcher<Data> {
        private final File file;
        /**
         * Holds the extra request object, not Glide Options, and passes it to openData untouched.
         */
        private final Object options;
        private final OblatixFileOpener<Data> opener;
        /**
         * Kept after loadData so cleanup can close it; it stays null when opening failed.
         */
        private Data data;

        public FileFetcher(File file, Object options, OblatixFileOpener<Data> opener) {
            this.file = file;
            this.options = options;
            this.opener = opener;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            // Only the two declared exceptions become onLoadFailed; runtime exceptions from the
            // opener propagate to the caller.
            try {
                data = opener.openData(file, options);
            } catch (FileNotFoundException e) {
                LogUtil.errorLog("OblatixFileLoader", "Failed to open file", e);
                callback.onLoadFailed(e);
                return;
            } catch (GlideExtraException e) {
                LogUtil.errorLog("OblatixFileLoader", "GlideExtraException", e);
                callback.onLoadFailed(e);
                return;
            }

            callback.onDataReady(data);
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public void cleanup() {
            if (data != null) {
                try {
                    // Close errors are ignored because the data is no longer needed at this point.
                    opener.closeData(data);
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            return opener.getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Reported as local because the data is read from a File rather than fetched remotely.
            return DataSource.LOCAL;
        }
    }
}
