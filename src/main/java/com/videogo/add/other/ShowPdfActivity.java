/*
 * Shows a quick-start PDF in a PDFView and downloads it once into the app cache when it isn't
 * there yet. onCreate binds the views and sets up the title bar. It then either renders the cached
 * file at once or starts an asynchronous Retrofit download that writes to a ".temp" file, renames
 * it to the final name and renders it. If the write or the request fails, a clickable toast reruns
 * onCreate to retry.
 */
package com.videogo.add.other;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.videogo.add.R;
import com.videogo.add.dowloader.DownloadService;
import com.videogo.add.dowloader.FileUtils;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShowPdfActivity extends RootActivity {

  final static String TAG = "ShowPdfActivity";
  File pdfFile;
  @BindView(R.id.pdfView)
  PDFView mPdfView;
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.show_pdf_view_activity);
    ButterKnife.bind(this);
    mTitleBar.setTitle(R.string.chime_detaile_introduce);
    mTitleBar.addBackButton(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShowPdfActivity.this.onBackPressed();
      }
    });
    pdfFile = FileUtils.getCacheFile(this, "HSDB2_QSG_00-min.pdf");
    // Only the file's existence is checked, so whatever file sits under this name is rendered
    // without any network call.
    if (pdfFile.exists()) {
      this.loadPdf(pdfFile);
    } else {
      // The download goes to a separate temp name, so the final cached name appears only after the
      // whole body has been written.
      final File tempFile = FileUtils.getCacheFile(this, "HSDB2_QSG_00-min.pdf.temp");

      // The wait dialog stays up until one of the two callbacks below dismisses it.
      showWaitDialog();
      final Retrofit retrofit = new Retrofit.Builder()
          .baseUrl("https://devpic.example/device/image/")
          .addConverterFactory(GsonConverterFactory.create())
          .build();
      DownloadService downloadService = retrofit.create(DownloadService.class);
      downloadService.getPdf().enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          dismissWaitDialog();
          if (response.isSuccessful()) {
            try {
              FileUtils.writeFile(response.body().byteStream(), tempFile);
              pdfFile = FileUtils.getCacheFile(ShowPdfActivity.this, "HSDB2_QSG_00-min.pdf");
              // The rename produces the cached copy that the existence check finds on later
              // visits, so the download is skipped then.
              tempFile.renameTo(pdfFile);
              loadPdf(pdfFile);

            } catch (IOException e) {
              e.printStackTrace();
              showClickToast(getString(R.string.io_exception), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  mTitleBar.setTitle(R.string.loading_data);
                  // A null bundle makes the retry repeat the full setup, including the cache check
                  // and a new download.
                  onCreate(null);
                }
              });
            }
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          dismissWaitDialog();
          showClickToast(t.getMessage(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mTitleBar.setTitle(R.string.loading_data);
              onCreate(null);
            }
          });
        }
      });

    }
  }

  /**
   * Renders pages scrolling vertically, starting at the first page, with no gap between pages and
   * without annotations.
   */
  final void loadPdf(File file) {
    mPdfView.fromFile(file)
        .enableSwipe(true) // allows to block changing pages using swipe
        .swipeHorizontal(false)
        .enableDoubletap(true)
        .defaultPage(0)
        .enableAnnotationRendering(false)
        .enableAntialiasing(true)
        .spacing(0)
        .load();
  }
}
