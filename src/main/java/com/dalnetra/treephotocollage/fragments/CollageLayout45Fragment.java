/*
 * Shows four photos in a collage layout and lets the user move or edit them. onCreateView inflates
 * the layout, then bindViews wires up the four TouchImageViews, and loadImages fills each cell
 * from the shared Uri list and stores that Uri as the view's tag. A tap writes the cell key and
 * the cell's Uri into static fields of CollageEditingActivity and starts ImageEditingActivity with
 * request code 20. onActivityResult reads those same fields back to refresh that one cell. A long
 * press starts a drag, and a drop on another cell swaps the two cells' drawables, tags and list
 * entries.
 */
package com.dalnetra.treephotocollage.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.treephotocollage.Activities.CollageEditingActivity;
import com.dalnetra.treephotocollage.Activities.ImageEditingActivity;
import com.dalnetra.treephotocollage.ImageViews.TouchImageView;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;

public class CollageLayout45Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootView;
    /**
     * These are kept as fields so that onClick and onActivityResult can reach each cell after
     * onCreateView has returned.
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4;
    /**
     * Static, so every instance of this class shares one reference. The empty list here is
     * replaced in bindViews before loadImages or any handler reads it.
     */
    public static ArrayList<Uri> myImageUris = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_collage_4_5, container, false);
        // bindViews must run first, because loadImages reads the view fields and the list
        // reference that bindViews sets.
        bindViews();
        loadImages();
        return rootView;
    }

    private void bindViews() {
        // After this, both names refer to one list object, so the set calls in onActivityResult
        // also change ImagePickerActivity.selectedImageUris.
        myImageUris = ImagePickerActivity.selectedImageUris;

        // Each cell gets its own DragStartListener. This fragment is the click and drag listener
        // for all four cells and tells them apart by view id or by the view it is handed. The cast
        // needs the layout to hold a TouchImageView under this id.
        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new DragStartListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new DragStartListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new DragStartListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new DragStartListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
    }

    /**
     * The list needs at least four entries, or get throws IndexOutOfBoundsException. Each File is
     * built from the Uri's toString text used as a path name.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity())
                .a(new File(myImageUris.get(0).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView1);

        com.c.a.r.a(getActivity())
                .a(new File(myImageUris.get(1).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView2);

        com.c.a.r.a(getActivity())
                .a(new File(myImageUris.get(2).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView3);

        com.c.a.r.a(getActivity())
                .a(new File(myImageUris.get(3).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView4);

        // The tag holds the Uri of the photo each cell now shows. onClick reads it and onDrag
        // swaps it, which keeps the tags in step with myImageUris.
        imageView1.setTag(myImageUris.get(0));
        imageView2.setTag(myImageUris.get(1));
        imageView3.setTag(myImageUris.get(2));
        imageView4.setTag(myImageUris.get(3));
    }

    /**
     * Acts only on RESULT_OK, only for request code 20, and only while CollageEditingActivity.needsReload is
     * true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 20:

                    if (CollageEditingActivity.needsReload) {
                        // The key set in onClick picks the slot: "img1" to "img4" map to list
                        // index 0 to 3 and to imageView1 to imageView4. A key that matches none
                        // changes nothing, but needsReload is still reset.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {

                            // set replaces the entry in place, so index 0 must already exist.
                            // Because the list is shared, the picker's list changes too.
                            myImageUris.set(0, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView1);

                            // The tag is updated as well, so the next tap on this cell passes the
                            // new Uri to the editor.
                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // Clearing the key means no branch matches again until onClick sets a
                            // new one.
                            CollageEditingActivity.cachedPath = "";

                        } else if (CollageEditingActivity.cachedPath.equals("img2")) {

                            myImageUris.set(1, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView2);

                            imageView2.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";

                        } else if (CollageEditingActivity.cachedPath.equals("img3")) {

                            myImageUris.set(2, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView3);

                            imageView3.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";

                        } else if (CollageEditingActivity.cachedPath.equals("img4")) {

                            myImageUris.set(3, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView4);

                            imageView4.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }

                        // This reset runs whether or not a branch matched, so a later result with
                        // code 20 is ignored until needsReload is set true again.
                        CollageEditingActivity.needsReload = false;
                    }

                    break;
            }

        }

    }

    // Starts dragging the image view on long click
    private final class DragStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip carries empty text. The drop handler finds the dragged view through the
            // local state, not the clip.
            ClipData dragData = ClipData.newPlainText("", "");

            // Instantiates the drag shadow builder.
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

            // Starts the drag
            view.startDrag(
                    dragData,
                    myShadow,
                    new DragData(view),
                    0
            );
            // Returning true consumes the long press, so the click listener does not also fire and
            // open the editor.
            return true;
        }
    }

    // This is the method that the system calls when it dispatches a drag event to the
    // listener.
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Defines a variable to store the action type for the incoming event
        final int action = event.getAction();
        // Handles each of the expected events

        switch (action) {
            // swaps the images and tags of the drop view and the dragged view;
            //  the dragged view comes from the DragData passed as the drag's local state
            case DragEvent.ACTION_DROP:
                ImageView drop_view = (ImageView) v;
                // The cast relies on the DragData local state passed by DragStartListener.
                ImageView drag_view = (ImageView) ((DragData) (event.getLocalState())).view;

                // Both drawables are read before either is set, so no extra temporary is needed.
                // If a cell is dropped on itself, both views are the same and the cell is left as
                // it was.
                Drawable dropDrawable = drop_view.getDrawable();
                Drawable dragDrawable = drag_view.getDrawable();

                drag_view.setImageDrawable(dropDrawable);
                drop_view.setImageDrawable(dragDrawable);

                // The tag moves with the picture so a later tap edits the photo now shown.
                // myImageUris is swapped to match.
                Uri uri = (Uri)v.getTag();
                // Example: dragging cell 2 (tag B) onto cell 1 (tag A) stores A in uri, gives cell
                // 1 the tag B, then gives cell 2 the tag A.
                v.setTag(drag_view.getTag());
                drag_view.setTag(uri);
                // This runs after the tags have been swapped, with the drop view passed before the
                // dragged view.
                CollageEditingActivity.swapSlotUris(myImageUris, v, drag_view);

                break;
        }
        // True is returned for every action, including ACTION_DRAG_STARTED, which the system
        // requires before it delivers ACTION_DROP to this view.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Each case stores the cell key and the cell's current tag, then opens the editor. Ids
        // outside the four cells match no case and do nothing.
        switch(v.getId()) {

            case R.id.iv_Image1:

                // The intent carries no extras, so the cell key and the Uri pass only through
                // these static fields.
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                Intent i1 = new Intent(getActivity(), ImageEditingActivity.class);
                // Calling startActivityForResult on the fragment sends the result back to this
                // fragment's onActivityResult with code 20.
                startActivityForResult(i1, 20);

                break;

            case R.id.iv_Image2:

                CollageEditingActivity.cachedPath = "img2";
                CollageEditingActivity.cachedUri = (Uri) imageView2.getTag();
                Intent i2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i2, 20);

                break;

            case R.id.iv_Image3:

                CollageEditingActivity.cachedPath = "img3";
                CollageEditingActivity.cachedUri = (Uri) imageView3.getTag();
                Intent i3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i3, 20);

                break;

            case R.id.iv_Image4:

                CollageEditingActivity.cachedPath = "img4";
                CollageEditingActivity.cachedUri = (Uri) imageView4.getTag();
                Intent i4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i4, 20);

                break;

        }
    }

    /**
     * Holds the view being dragged, so onDrag can get it back through getLocalState.
     */
    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

}
