/*
 * Drives the look-posting flow through the running app. A two-colour picture is drawn into the
 * media store, picked on the photo tab and uploaded, then edited on the look screen, where
 * segments are added, moved or deleted and the look is published or dropped. Most checks read both
 * the fragment shown in the activity's container and the stored look fetched from the server
 * through App.getMyApi(), so screen and server are compared. The helpers stack: member signs a
 * profile in and launches, memberLook adds an upload and the edit screen, and startSegment then
 * postSegment must run from that edit screen. Host.settle after each step lets queued work and
 * replies finish before any assert.
 */
package alnenex.fashion.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.feed_models.Box;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.feed_models.Segment;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.photo_fragment.AddSegmentFragment;
import alnenex.fashion.shopping.photo_fragment.EditLookFragment;
import alnenex.fashion.shopping.photo_fragment.EditSegmentFragment;
import alnenex.fashion.shopping.photo_fragment.PostPreviewFragment;
import alnenex.fashion.shopping.photo_fragment.PreviewFragment;
import alnenex.fashion.shopping.photo_fragment.PreviewFragmentNew;
import alnenex.fashion.shopping.photo_tabs.PhotoTabsFragment;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.root.App;
import alnenex.fashion.shopping.services.ScreenShotService;
import start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make canvas drawing and getPixel reads real, which the colour check on the
 * uploaded picture relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostLookTest extends HostedTest {

    /** Closes the screen, as leaving the app does, so the preview's saved picture is let go. */
    @After
    public void closeScreen() {
        // activity is null in a test that never launched, and screen() is null when the container
        // holds no fragment; either way there is nothing to remove.
        if (activity != null && screen() != null) {
            // The AllowingStateLoss commit still removes the fragment after the activity's state
            // was saved, as after recreate, instead of throwing.
            activity.getSupportFragmentManager().beginTransaction().remove(screen()).commitNowAllowingStateLoss();
        }
    }

    /** A 300x400 picture, red above and blue below, put into the media store. */
    private Uri addImage() {
        // The whole 300x400 bitmap is first filled blue; clipping to rows 0-199 then lets the red
        // fill cover only the top half.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 300, 200);
        c.drawColor(Color.RED);
        // insertImage returns the new row's content URI as a string; tests that pick the image
        // through an intent hand this Uri back as the result data.
        return Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), b, "pic", null));
    }

    /** Photo tab, first picture, done: the upload of the whole picture. */
    private void upload() throws Exception {
        addImage();
        // Tab 1 is the photo tab, as the gallery test shows by finding PhotoTabsFragment there.
        activity.selectTab(1, true);
        Host.settle(500);
        // Tapping the first gallery cell opens the preview; done then uploads the picture
        // uncropped.
        click("item_gallery_image");
        click("take_photo_btn_done");
        // A further settle on top of click's own leaves time for the upload reply and the switch
        // to the next screen.
        Host.settle(1500);
    }

    /** A member who signed in before opens the app. */
    private int member(String name) throws Exception {
        // A fresh token per call makes the server create a new profile each time instead of
        // returning an earlier one.
        int user = App.getMyApi().createProfile(name, null, "token" + System.nanoTime(), null, null)
                .execute().body().getProfile().getId();
        // Saving the id before launch makes the app start as a signed-in member instead of showing
        // the intro.
        new MemoryRepository().saveUserId(user);
        launch();
        return user;
    }

    /** A member's new look, on its edit screen. */
    private int memberLook(String name) throws Exception {
        int user = member(name);
        upload();
        assertTrue(screen() instanceof EditLookFragment);
        return user;
    }

    private Look serverLook(int user) throws Exception {
        List<Look> looks = App.getMyApi().getMyLooks(user).execute().body().getLooks();
        // Only the first returned look is used; null when the member has none, which the delete
        // test relies on.
        return looks.isEmpty() ? null : looks.get(0);
    }

    private static Bitmap download(String url) throws Exception {
        // try-with-resources closes the stream; decodeStream gives null for data it cannot decode.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A finger drag across a view, in the view's pixels. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t, with event times 50 ms apart, and a single MOVE jumps
        // straight to the end point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Drags the crop frame's top-left corner from the view's corner to the view's middle. */
    private void cropToLowerRightQuarter(String cropView) {
        View v = view(cropView);
        // For a 600x800 view the drag runs from (0,0) to (300,400), so a frame whose corner starts
        // at the view's corner ends up on the lower right quarter.
        drag(v, 0, 0, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private RecyclerView.ViewHolder segmentCard(int position) {
        // Returns null when the card at that position has not been laid out yet.
        return ((RecyclerView) view("edit_look_rv_segments")).findViewHolderForAdapterPosition(position);
    }

    /** Add segment: the look's image cropped to its lower right quarter, or a whole picked image. */
    private void startSegment(boolean picked) throws Exception {
        click("edit_look_add_element");
        assertTrue(screen() instanceof AddSegmentFragment);
        if (picked) {
            Uri pic = addImage();
            click("add_segment_get_image");
            // Robolectric records the ACTION_PICK intent instead of opening a gallery, and
            // receiveResult feeds the new picture's URI back as if the user chose it.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pic));
        } else {
            // Uses the look's own uploaded image; the crop then keeps its lower right quarter.
            click("add_segment_take_current");
            Host.settle(1500);
            cropToLowerRightQuarter("add_segment_cropImageView");
        }
    }

    /** Labels the segment "bag" and posts it. */
    private void postSegment() throws Exception {
        ((Spinner) view("add_segment_spinner")).setSelection(1);
        // Spinner position 1 gives the label "bag", as the segment test checks on the server.
        click("add_segment_btn_done");
        Host.settle(1500);
    }

    private void longPressSegmentAndChoose(String option) throws Exception {
        // The long press opens the segment's option dialog, from which option is clicked by its
        // view id.
        segmentCard(0).itemView.findViewById(R.id.segment_image).performLongClick();
        Host.settle(500);
        click(option);
    }

    private void pressBack() throws Exception {
        // A down and an up event are sent, as a real key press produces.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.settle(1500);
    }

    /** Taps a view, then goes back after its request is answered but before the answer is handled. */
    private void tapAndLeave(String id) throws Exception {
        view(id).performClick();
        // The sleep passes real time without running the main looper, so the reply can arrive
        // while its handling stays queued; settle then runs it after back has left the screen.
        Thread.sleep(1000);
        activity.onBackPressed();
        Host.settle(1500);
    }

    @Test
    public void photoTabListsTheDeviceImagesAndATapOpensThePreview() throws Exception {
        member("Gallery");
        addImage();
        addImage();
        activity.selectTab(1, true);
        Host.settle(500);
        assertTrue(screen() instanceof PhotoTabsFragment);
        // Two inserted pictures give exactly two gallery cells.
        assertEquals(2, ((RecyclerView) view("photo_tabs_rv")).getAdapter().getItemCount());
        click("item_gallery_image");
        assertTrue(screen() instanceof PreviewFragment);
        // The 300x400 picture reaches the preview as 750x1000, each side scaled by 2.5.
        assertEquals(750, App.currentBitmap.getWidth());
        assertEquals(1000, App.currentBitmap.getHeight());
        // The pick-image button returns from the preview to the gallery.
        click("take_photo_btn_pick_image");
        assertTrue(screen() instanceof PhotoTabsFragment);
    }

    @Test
    public void memberUploadsTheRotatedImageWithTheProfileAndEditsIt() throws Exception {
        int user = member("Rotor");
        addImage();
        activity.selectTab(1, true);
        Host.settle(500);
        click("item_gallery_image");
        click("take_photo_btn_rotate_left");
        click("take_photo_btn_rotate_left");
        // Left, left, right nets one quarter turn to the left, so the 750x1000 picture becomes
        // 1000x750 before the crop.
        click("take_photo_btn_rotate_right");
        cropToLowerRightQuarter("take_photo_crop_image_view");
        click("take_photo_btn_done");
        Host.settle(1500);
        assertTrue(screen() instanceof EditLookFragment);
        Look look = serverLook(user);
        // The server's first look is the one the edit screen holds, so the upload created exactly
        // that look.
        assertEquals(App.currentEditLook.getId(), look.getId());
        Bitmap uploaded = download(look.getImage().getImageUrl());
        // 750x1000 turned a quarter to the left, red top now on the left: its blue lower right
        assertEquals(500, uploaded.getWidth());
        assertEquals(375, uploaded.getHeight());
        // The lower right quarter of 1000x750 is 500x375, and (250,187) is its centre; blue must
        // exceed 200 rather than equal an exact value.
        assertTrue(Color.blue(uploaded.getPixel(250, 187)) > 200);
    }

    @Test
    public void guestUploadOpensThePreviewWhoseRegisterPromptShowsOnce() throws Exception {
        launch();
        click("hello_continue_as_guest");
        upload();
        assertTrue(screen() instanceof PostPreviewFragment);
        // A guest's look carries no profile, and the upload leads to PostPreviewFragment rather
        // than the edit screen.
        assertNull(App.currentEditLook.getProfile());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // button1 is the dialog's positive button, which here leads to the intro's register
        // screen.
        click("button1");
        assertTrue(screen() instanceof HelloRegisterFragment);
        activity.onBackPressed();
        Host.settle(1500);
        assertTrue(screen() instanceof PostPreviewFragment);
        // The latest dialog is still the first one and no longer showing, so coming back did not
        // raise a second prompt.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    /** Turning the device makes the activity again, and the preview with it, which reads the presenter. */
    @Test
    public void guestPreviewOutlivesTheActivityMadeAgain() throws Exception {
        launch();
        click("hello_continue_as_guest");
        upload();
        // button2, the negative button, dismisses the prompt.
        click("button2");
        activity.recreate();
        // With no assert, the test passes as long as re-creating the activity and its preview
        // throws nothing.
        Host.settle(1500);
    }

    /** The preview with a cropper and a description opened on a picture of the given size. */
    private void openPreviewNew(int width, int height) throws Exception {
        // The bitmap is set before the fragment is shown; previewWidth later tells which bitmap
        // the screen displays.
        App.currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        activity.presenter.showFragmentFade(PreviewFragmentNew.getInstance(), true);
        Host.settle(1500);
    }

    private int previewWidth() {
        // Assumes the cropper's drawable is a BitmapDrawable and reads the width of the bitmap it
        // holds.
        return ((BitmapDrawable) ((ImageView) view("take_photo_crop_image_view")).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void previewNewSavesItsStateWithItsPicture() throws Exception {
        member("Saver");
        openPreviewNew(300, 400);
        // A non-null saved state shows the preview can save its state while it holds its picture.
        assertNotNull(activity.getSupportFragmentManager().saveFragmentInstanceState(screen()));
    }

    @Test
    public void previewsWhosePictureLeftTheGalleryCanBeTriedAgain() throws Exception {
        member("Retry");
        addImage();
        activity.selectTab(1, true);
        Host.settle(500);
        click("item_gallery_image");
        // Deleting every media row leaves the chosen picture's URI pointing at nothing.
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        click("take_photo_btn_done");
        assertTrue(screen() instanceof PreviewFragment);
        // Done keeps the preview open and enabled, so the user can try again.
        assertTrue(view("take_photo_btn_done").isEnabled());

        openPreviewNew(300, 400);
        // The same check is repeated on the newer preview opened from App.currentBitmap.
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        click("take_photo_btn_done");
        assertTrue(view("take_photo_btn_done").isEnabled());
    }

    @Test
    public void previewNewShowsItsPictureAgainWhenTheNewLookIsDropped() throws Exception {
        member("Returner");
        openPreviewNew(300, 400);
        click("take_photo_btn_done");
        assertTrue(screen() instanceof EditLookFragment);
        pressBack();
        assertTrue(screen() instanceof PreviewFragmentNew);
        // After back drops the new look, the preview shows the 300-wide picture it had before.
        assertEquals(300, previewWidth());
    }

    @Test
    public void previewNewAfterAnUploadShowsTheNewPicture() throws Exception {
        member("Again");
        openPreviewNew(300, 400);
        click("take_photo_btn_done");
        assertTrue(screen() instanceof EditLookFragment);
        openPreviewNew(200, 100);
        // A second preview, opened after an upload, shows the new 200-wide bitmap rather than the
        // earlier 300-wide one.
        assertEquals(200, previewWidth());
    }

    @Test
    public void guestPreviewMadeAgainFromItsStateDoesNotPromptAgain() throws Exception {
        launch();
        click("hello_continue_as_guest");
        upload();
        Dialog prompt = ShadowDialog.getLatestDialog();
        click("button2");
        PostPreviewFragment again = PostPreviewFragment.getInstance(App.currentEditLook);
        // The new instance is given the saved state of the shown preview, as a rebuilt fragment
        // would be.
        again.setInitialSavedState(activity.getSupportFragmentManager().saveFragmentInstanceState(screen()));
        activity.presenter.showFragmentFade(again, true);
        Host.settle(1500);
        // The latest dialog is still the first prompt, so the restored preview showed none of its
        // own.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void publishPutsTheDescribedLookInTheFeedAndOpensTheProfile() throws Exception {
        int user = memberLook("Publisher");
        ((TextView) view("look_description_edit")).setText("Blue day");
        click("look_edit_create_look");
        assertTrue(screen() instanceof ProfileFragment);
        Look look = serverLook(user);
        assertEquals("Blue day", look.getDescription());
        // The published look heads both the app's cached feed and the feed the server returns for
        // an empty parameter map.
        assertEquals(look.getId(), App.feedModel.getLooks().get(0).getId());
        assertEquals(look.getId(), App.getMyApi().getFeedLooks(new HashMap<String, Integer>())
                .execute().body().getLooks().get(0).getId());
    }

    @Test
    public void backFromANewLookDeletesItOnTheServer() throws Exception {
        int user = memberLook("Regretful");
        assertNotNull(serverLook(user));
        // Back from a new look removes it on the server, so the member has no looks left.
        pressBack();
        assertNull(serverLook(user));
        assertFalse(screen() instanceof EditLookFragment);
    }

    @Test
    public void segmentNeedsALabelThenShowsInTheGrid() throws Exception {
        int user = memberLook("Marker");
        startSegment(false);
        // Done without a chosen label stays on the add screen and sends nothing to the server.
        click("add_segment_btn_done");
        assertTrue(screen() instanceof AddSegmentFragment);
        assertTrue(serverLook(user).getSegments().isEmpty());

        postSegment();
        assertTrue(screen() instanceof EditLookFragment);
        Segment s = serverLook(user).getSegments().get(0);
        assertEquals("bag", s.getLabel());
        // Cropping the 750x1000 look to its lower right quarter gives a box starting at x 375 with
        // height 500, within 1 pixel.
        assertEquals(375f, s.getBox().getX(), 1);
        assertEquals(500f, s.getBox().getHeight(), 1);
        // A segment cut from the look's own image can be edited later.
        assertTrue(s.getEnableEdit());
        assertNotNull(segmentCard(0));
    }

    @Test
    public void editSegmentMovesItsBoxOnTheServer() throws Exception {
        int user = memberLook("Editor");
        startSegment(false);
        postSegment();
        Box before = serverLook(user).getSegments().get(0).getBox();
        longPressSegmentAndChoose("dialog_blur_segment_edit_text");
        assertTrue(screen() instanceof EditSegmentFragment);
        CropImageView crop = (CropImageView) view("edit_segment_cropImageView");
        // The edit cropper opens on the saved box: its right edge equals the box's x plus width.
        assertEquals(before.getX() + before.getWidth(), crop.getCropRect().right);
        // Dragging the corner to a quarter of the view moves the left edge from the middle toward
        // the left, which the next assert checks.
        drag(crop, 0, 0, crop.getWidth() / 4f, crop.getHeight() / 4f);
        Rect moved = crop.getCropRect();
        assertTrue(moved.left < before.getX());
        click("edit_segment_btn_done");
        assertTrue(screen() instanceof EditLookFragment);
        Box after = serverLook(user).getSegments().get(0).getBox();
        // The server box after done matches the new crop rectangle's left edge and height.
        assertEquals(moved.left, (int) after.getX());
        assertEquals(moved.height(), (int) after.getHeight());
    }

    @Test
    public void pickedSegmentCannotBeEditedAndDeleteRemovesIt() throws Exception {
        int user = memberLook("Picker");
        startSegment(true);
        postSegment();
        // A segment made from a picked image comes back with editing off.
        assertFalse(serverLook(user).getSegments().get(0).getEnableEdit());
        longPressSegmentAndChoose("dialog_blur_segment_edit_text");
        assertEquals("Sorry, You are not able to edit this segment", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof EditLookFragment);

        longPressSegmentAndChoose("dialog_blur_segment_delete_text");
        // Confirming the delete closes the option dialog, empties the look's segments on the
        // server and clears the grid.
        click("button1");
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));
        assertTrue(serverLook(user).getSegments().isEmpty());
        assertEquals(0, ((RecyclerView) view("edit_look_rv_segments")).getAdapter().getItemCount());
    }

    @Test
    public void segmentDoneWithoutAnImageAsksForOneAgain() throws Exception {
        memberLook("Undecided");
        click("edit_look_add_element");
        // Backing out of the dialog that opens with the add screen leaves the segment without an
        // image.
        ShadowDialog.getLatestDialog().onBackPressed();
        Host.settle(500);
        postSegment();
        assertTrue(screen() instanceof AddSegmentFragment);
        // Done without an image keeps the add screen open and shows a dialog asking again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void segmentsAndPublishWorkBeforeTheFeedIsLoaded() throws Exception {
        memberLook("Early");
        // Clearing the cached feed puts the app in the state of a feed not yet loaded, and adding,
        // editing and publishing must still work.
        App.feedModel = null;
        startSegment(false);
        postSegment();
        assertTrue(screen() instanceof EditLookFragment);
        longPressSegmentAndChoose("dialog_blur_segment_edit_text");
        click("edit_segment_btn_done");
        assertTrue(screen() instanceof EditLookFragment);
        click("look_edit_create_look");
        assertTrue(screen() instanceof ProfileFragment);
    }

    @Test
    public void leavingSegmentScreensBeforeTheirAnswerStaysOnTheLook() throws Exception {
        int user = memberLook("Leaver");
        startSegment(false);
        ((Spinner) view("add_segment_spinner")).setSelection(1);
        // Leaving before the add reply is handled must not leave the app on a closed screen.
        tapAndLeave("add_segment_btn_done");
        assertTrue(screen() instanceof EditLookFragment);
        longPressSegmentAndChoose("dialog_blur_segment_edit_text");
        tapAndLeave("edit_segment_btn_done");
        assertTrue(screen() instanceof EditLookFragment);
        // Exactly one segment exists afterwards: the add reached the server and the edit left made
        // no second one.
        assertEquals(1, serverLook(user).getSegments().size());
    }

    @Test
    public void leavingALookEditBeforeItsAnswerStaysOnTheFeed() throws Exception {
        memberLook("Rethinker");
        click("look_edit_create_look");
        activity.selectTab(0, true);
        Host.settle(1500);
        // The look published a moment earlier is the first item of the feed, and its long press
        // opens the option dialog.
        FeedTest.item(activity, "rv_feed", 0, "feed_photo").performLongClick();
        Host.settle(500);
        click("dialog_blur_option_edit_text");
        tapAndLeave("look_edit_create_look");
        assertTrue(screen() instanceof FeedFragment);
    }

    @Test
    public void newLookComesBackAfterAConfigurationChangeAndIsPublished() throws Exception {
        memberLook("Turner");
        click("edit_look_add_element");
        activity.recreate();
        Host.settle(1500);
        // recreate makes a new activity, so the field is pointed at the resumed one for the steps
        // that follow.
        activity = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        activity.onBackPressed();
        Host.settle(1500);
        // Back from the add screen of the re-created activity returns to the new look, which can
        // still be published.
        assertTrue(screen() instanceof EditLookFragment);
        click("look_edit_create_look");
        assertTrue(screen() instanceof ProfileFragment);
    }

    @Test
    public void screenShotServiceStartsOnceWhileItRuns() throws Exception {
        launch();
        launch();
        List<Intent> started = shadowOf(App.getInstance()).getAllStartedServices();
        // Two launches in one process start the screenshot service once.
        assertEquals(1, started.size());
        assertEquals(ScreenShotService.class.getName(), started.get(0).getComponent().getClassName());
    }
}
