/*
 * Tests the app's photo flows: picking photos from scanned albums and from the camera for a diary
 * entry, the limit on free photo slots, showing a chat picture full screen, and cropping a new
 * head photo that is then uploaded. Robolectric does not start screens asked for a result, so
 * startForResult builds each one from its recorded intent and returnResult passes the finished
 * screen's result code and intent back. The selection lives in the static
 * AppConfig.selectedImages, which all these screens share and which outlives a test, so the album
 * tests clear it. The entry is paused and resumed before its grid is counted, so its onResume runs
 * after each change.
 */
package com.welsaro.user.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsaro.stubs.rest.OtherApi;
import com.welsaro.user.R;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.headImage.CropImage;
import com.welsaro.user.ui.healthmanage.CreateDiaryActivity;
import com.welsaro.user.ui.healthmanage.HealthManageListUI;
import com.welsaro.user.ui.myfujia.MyFuJiaSetDataActivity;
import com.welsaro.user.ui.selectphoto.ImageBucketChooseActivity;
import com.welsaro.user.ui.selectphoto.ImageChooseActivity;
import com.welsaro.user.ui.selectphoto.ImageZoomActivity;
import com.welsaro.user.ui.selectphoto.PhotoScanActivity;
import com.welsaro.user.uitl.image.ImageScanner;
import com.welsaro.user.vo.selectphoto.ImageItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos from the albums or the camera, preview and delete; chat pictures full screen; cropping a new head photo. */
public class PhotoTest extends OtherBase {

    /** The phone's albums, as the app last scanned them. */
    private void albums() throws Exception {
        AppConfig.selectedImages.clear(); // the app's one selection, left from earlier screens
        // Three images in two albums: two in Camera and one in WeiXin.
        DeviceMedia.install();
        DeviceMedia.add("Camera", "a.png", 400, 300);
        DeviceMedia.add("Camera", "b.png", 400, 300);
        DeviceMedia.add("WeiXin", "c.png", 300, 400);
        // Has the app's scanner read the albums now, so the pickers list them.
        ImageScanner.getInstance(RuntimeEnvironment.getApplication()).getBucketList(true);
    }

    private static void tap(GridView grid, int position) {
        // Clicks with the adapter's own view for the position, so the item listener runs even if
        // that cell was never laid out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void tap(ListView list, int position) {
        // Same as the grid tap, for a list row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Starts the screen the activity asked a result of. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T startForResult(ShadowActivity.IntentForResult r) {
        // setup runs create, start and resume on the built screen.
        return (T) Robolectric.buildActivity(classOf(r.intent), r.intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            // Takes the class from the intent's component; an unknown class fails the test as an
            // AssertionError.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the one that asked for it. */
    private static void returnResult(Activity to, ShadowActivity.IntentForResult asked, Activity from) {
        // receiveResult passes the result to onActivityResult with the request code recorded for
        // the asked intent.
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Opens the picker popup from the add cell of a new diary entry and picks its option. */
    private static void addPhoto(CreateDiaryActivity entry, int option) {
        GridView grid = (GridView) entry.findViewById(R.id.gv_add_pic);
        // The last cell of the grid is the add cell.
        tap(grid, grid.getAdapter().getCount() - 1);
        // The picker opens as a popup, so the latest popup window is the one just shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(option).performClick();
    }

    @Test
    public void photosArePickedFromAlbumsAndTheCameraPreviewedAndDeleted() throws Exception {
        login();
        albums();
        // The controller is kept so the entry can be paused and resumed, and destroyed at the end.
        ActivityController<CreateDiaryActivity> c = Robolectric.buildActivity(CreateDiaryActivity.class,
                new Intent().putExtra("diary_type", "diet")).setup();
        CreateDiaryActivity entry = c.get();
        GridView grid = (GridView) entry.findViewById(R.id.gv_add_pic);

        // Albums: both photos of "Camera", then confirm.
        addPhoto(entry, R.id.ll_raudPictures);
        ShadowActivity.IntentForResult askAlbums = shadowOf(entry).getNextStartedActivityForResult();
        ImageBucketChooseActivity buckets = startForResult(askAlbums);
        ListView albums = (ListView) buckets.findViewById(R.id.listview);
        assertTrue(rows(albums).contains("Camera") && rows(albums).contains("WeiXin"));
        // The first row is Camera, which holds the two photos counted below.
        tap(albums, 0);
        ShadowActivity.IntentForResult askPhotos = shadowOf(buckets).getNextStartedActivityForResult();
        ImageChooseActivity photos = startForResult(askPhotos);
        GridView pics = (GridView) photos.findViewById(R.id.gridview);
        assertEquals(2, pics.getAdapter().getCount());
        tap(pics, 0);
        tap(pics, 1);
        Button done = (Button) photos.findViewById(R.id.finish_btn);
        // 2 picked out of 8; with 7 already selected the second test shows the limit dropping to
        // what is left.
        assertEquals("完成(2/8)", done.getText().toString());
        done.performClick();
        // The photos' result goes to the album list first, then the album list's own result goes
        // to the entry.
        returnResult(buckets, askPhotos, photos);
        buckets.findViewById(R.id.actionSure).performClick();
        returnResult(entry, askAlbums, buckets);
        // Pauses and resumes so the entry's onResume runs before the grid is counted.
        c.pause().resume();
        assertEquals(2, AppConfig.selectedImages.size());
        // Two photos plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        // Preview the first one and delete it.
        tap(grid, 0);
        Activity zoom = follow(entry);
        assertEquals(ImageZoomActivity.class, zoom.getClass());
        // Delete takes the photo out of the shared selection, and exit closes the preview.
        zoom.findViewById(R.id.photo_bt_del).performClick();
        zoom.findViewById(R.id.photo_bt_exit).performClick();
        assertTrue(zoom.isFinishing());
        c.pause().resume();
        assertEquals(1, AppConfig.selectedImages.size());
        assertEquals(2, grid.getAdapter().getCount());

        // The camera: its picture joins the others.
        addPhoto(entry, R.id.ll_raudPaiZhao);
        ShadowActivity.IntentForResult camera = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is asked to write to the EXTRA_OUTPUT address; the test writes a 640×480
        // picture to that file itself.
        File shot = DeviceMedia.file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        DeviceMedia.png(shot, 640, 480);
        // The result carries an empty intent, so the app can only use the address it chose.
        shadowOf(entry).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        c.pause().resume();
        assertEquals(2, AppConfig.selectedImages.size());
        // The camera shot comes after the one album photo left, at index 1.
        assertEquals(shot.getPath(), AppConfig.selectedImages.get(1).thumbnailPath);
        assertEquals(3, grid.getAdapter().getCount());
        // Runs the entry through to destroy.
        c.pause().stop().destroy();
    }

    @Test
    public void picksFromSeveralAlbumsStayWithinTheFreeSlots() throws Exception {
        login();
        albums();
        // Seven earlier items leave one of the eight slots free.
        for (int i = 0; i < 7; i++) {
            ImageItem item = new ImageItem();
            item.thumbnailPath = "/sdcard/old" + i + ".png";
            AppConfig.selectedImages.add(item);
        }
        CreateDiaryActivity entry = start(CreateDiaryActivity.class, new Intent().putExtra("diary_type", "sports"));
        addPhoto(entry, R.id.ll_raudPictures);
        ImageBucketChooseActivity buckets = startForResult(shadowOf(entry).getNextStartedActivityForResult());
        ListView albums = (ListView) buckets.findViewById(R.id.listview);

        // The second row is WeiXin, with a single photo, which takes the last slot.
        tap(albums, 1);
        ShadowActivity.IntentForResult ask = shadowOf(buckets).getNextStartedActivityForResult();
        ImageChooseActivity photos = startForResult(ask);
        tap((GridView) photos.findViewById(R.id.gridview), 0);
        photos.findViewById(R.id.finish_btn).performClick();
        returnResult(buckets, ask, photos);

        // Only one slot was free, and it is taken: the other album lets no more be picked.
        tap(albums, 0);
        ImageChooseActivity more = startForResult(shadowOf(buckets).getNextStartedActivityForResult());
        tap((GridView) more.findViewById(R.id.gridview), 0);
        // With no slot left, a tap in the other album only shows a toast and the button shows 0/0.
        assertEquals("最多选择0张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(0/0)", ((Button) more.findViewById(R.id.finish_btn)).getText().toString());
        // Clears the static selection so later tests start empty.
        AppConfig.selectedImages.clear();
    }

    @Test
    public void chatPictureOpensFullScreen() throws Exception {
        MainActivity main = login();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.png");
        DeviceMedia.png(png, 640, 480);
        // Serves the written picture's bytes at the path the chat message will point to.
        server.files.put("/files/chat/ecg.png", Files.readAllBytes(png.toPath()));
        JSONObject h = OtherApi.saveRecord(server.store, userId, new JSONObject("{\"name\":\"王芳\",\"sex\":\"女\",\"age\":\"66\","
                + "\"mobile\":\"1\",\"height\":\"160\",\"marital\":\"已婚\",\"education\":\"高中\",\"job\":\"退休\",\"weight\":\"64\","
                + "\"waist\":\"85\",\"hip\":\"100\",\"income\":\"5万\",\"disease\":\"无\"}"));
        h.put("status", 2).put("doctorId", 8001).put("doctorName", "刘健康");
        OtherApi.managerSays(server, h.getInt("healthId"), "请看这张图");
        // A picture message whose content is the served file's URL; with the text message above it
        // makes two history rows.
        server.store.list("healthChats").add(new JSONObject().put("healthId", h.getInt("healthId")).put("contentType", 2)
                .put("contentInfo", server.base() + "/files/chat/ecg.png").put("sendUserType", 2).put("sendTime", 1L));

        HealthManageListUI list = open(main, R.id.ll_mianHealthManage);
        waitClock("card", () -> texts(list).contains("年龄：66"));
        ShadowChoreographer.setPaused(true); // frames only as the clock runs: the chat list's smooth scroll can't spin
        Activity talk = open(list, R.id.tv_consultBtn);
        ListView bubbles = (ListView) talk.findViewById(R.id.listview);
        waitClock("history", () -> bubbles.getAdapter().getCount() == 2);
        // Clicks the image in the second row, the picture message.
        bubbles.getAdapter().getView(1, null, bubbles).findViewById(R.id.ic_image).performClick();

        PhotoScanActivity scan = (PhotoScanActivity) follow(talk);
        ViewGroup pager = (ViewGroup) scan.findViewById(R.id.view_pager);
        // Waits until the pager has its one page and that page's loading indicator is gone.
        waitClock("picture loaded", () -> pager.getChildCount() == 1
                && ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.loading).getVisibility() == View.GONE);
        ImageView full = null;
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        // Takes the last ImageView among the page's children.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof ImageView) {
                full = (ImageView) page.getChildAt(i);
            }
        }
        Bitmap shown = ((BitmapDrawable) full.getDrawable()).getBitmap();
        // The full 640-pixel width is shown.
        assertEquals(640, shown.getWidth());
        scan.findViewById(R.id.vv_back).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void newHeadPhotoIsCroppedSavedAndUploaded() throws Exception {
        login();
        DeviceMedia.install();
        // A 600×400 picture for the album pick to return.
        Uri picked = DeviceMedia.add("Camera", "me.png", 600, 400);
        MyFuJiaSetDataActivity profile = start(MyFuJiaSetDataActivity.class, null);
        profile.findViewById(R.id.rl_updateBaseHead).performClick();
        // Chooses the album option in the dialog, which asks for an ACTION_PICK result.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dshPictuer).performClick();
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // With the pick returned, the profile next asks the crop screen for a result.
        ShadowActivity.IntentForResult ask = shadowOf(profile).getNextStartedActivityForResult();
        CropImage crop = startForResult(ask);
        // Waits until the crop screen's highlight field, read by reflection, is set.
        waitClock("crop box", () -> ReflectionHelpers.getField(crop, "highlight") != null);
        crop.findViewById(R.id.save).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap head = shadowOf(crop).getResultIntent().getParcelableExtra("data");
        // The crop comes back as a 300×300 bitmap in the data extra.
        assertEquals(300, head.getWidth());
        assertEquals(300, head.getHeight());

        // Passing the crop back makes the profile upload it.
        returnResult(profile, ask, crop);
        // Waits until the stored user gets a head image address.
        waitFor("uploaded", () -> user.has("userHeadImage"));
        String url = user.getString("userHeadImage");
        // Strips the server base to look up the uploaded file by its path.
        assertNotNull(server.files.get(url.substring(server.base().length())));
        assertTrue(server.files.get(url.substring(server.base().length())).length > 0);
    }
}
