/*
 * Shows eight picked photos in a second eight-slot collage arrangement. A slot can be dragged onto
 * another to exchange their images, or tapped to be opened for editing. onCreateView inflates
 * fragment_collage_8_2, initViews looks up the eight TouchImageViews and makes this fragment their
 * click and drag listener, and loadImages fills each slot from imageUris and stores its Uri as the
 * view's tag. Drops swap drawables and tags together, so a tag always travels with the picture it
 * names. A tap hands the slot key and tagged Uri to static fields on CollageEditingActivity, and
 * onActivityResult reads those fields back to know which slot to refresh.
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

/**
 * A single listener instance serves all eight slots, telling them apart by view id in onClick and
 * by the receiving view in onDrag.
 */
public class Collage8Layout2Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * A static field shared across instances and visible to other classes. After initViews it is
     * the very list held in ImagePickerActivity.selectedImageUris, with index i belonging to slot
     * i+1, so set() calls here change that list too.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Assigned in onCreateView before initViews, which needs it for every findViewById call.
     */
    private View rootView;
    /**
     * Slots numbered like iv_Image1 to iv_Image8, matching imageUris indexes 0 to 7. They are null
     * until initViews runs.
     */
    TouchImageView image1, image2, image3, image4, image5, image6, image7, image8;

    /**
     * Needs rootView inflated first, and must finish before loadImages, which uses the list and
     * the slot fields set here.
     */
    private void initViews() {
        // Only the reference is copied, so edits through either name affect the same list.
        imageUris = ImagePickerActivity.selectedImageUris;

        // Each slot gets a drag-starting long-click listener and this fragment for clicks and
        // drags. A slot missing any of these would not open the editor or would not join swaps.
        image1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        image1.setOnLongClickListener(new ImageLongClickListener());
        image1.setOnClickListener(this);
        image1.setOnDragListener(this);

        image2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        image2.setOnLongClickListener(new ImageLongClickListener());
        image2.setOnClickListener(this);
        image2.setOnDragListener(this);

        image3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        image3.setOnLongClickListener(new ImageLongClickListener());
        image3.setOnClickListener(this);
        image3.setOnDragListener(this);

        image4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        image4.setOnLongClickListener(new ImageLongClickListener());
        image4.setOnClickListener(this);
        image4.setOnDragListener(this);

        image5 = (TouchImageView) rootView.findViewById(R.id.iv_Image5);
        image5.setOnLongClickListener(new ImageLongClickListener());
        image5.setOnClickListener(this);
        image5.setOnDragListener(this);

        image6 = (TouchImageView) rootView.findViewById(R.id.iv_Image6);
        image6.setOnLongClickListener(new ImageLongClickListener());
        image6.setOnClickListener(this);
        image6.setOnDragListener(this);

        image7 = (TouchImageView) rootView.findViewById(R.id.iv_Image7);
        image7.setOnLongClickListener(new ImageLongClickListener());
        image7.setOnClickListener(this);
        image7.setOnDragListener(this);

        image8 = (TouchImageView) rootView.findViewById(R.id.iv_Image8);
        image8.setOnLongClickListener(new ImageLongClickListener());
        image8.setOnClickListener(this);
        image8.setOnDragListener(this);
    }

    /**
     * Reads entries 0 to 7 by fixed index, so imageUris must hold at least eight Uris or get
     * throws IndexOutOfBoundsException. Each Uri's string form becomes a File that is passed into
     * the chain begun by com.c.a.r.a, which ends with the slot view.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(0).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image1);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(1).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image2);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(2).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image3);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(3).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image4);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(4).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image5);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(5).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image6);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(6).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image7);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(7).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(image8);

        // After this block slot N is tagged with imageUris.get(N-1). Tags must stay Uri objects,
        // because onClick and onDrag cast getTag() to Uri.
        image1.setTag(imageUris.get(0));
        image2.setTag(imageUris.get(1));
        image3.setTag(imageUris.get(2));
        image4.setTag(imageUris.get(3));
        image5.setTag(imageUris.get(4));
        image6.setTag(imageUris.get(5));
        image7.setTag(imageUris.get(6));
        image8.setTag(imageUris.get(7));

    }

    /**
     * The view is inflated before initViews so the slot lookups succeed, and initViews runs before
     * loadImages so the slot fields are not null when they are filled.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to its
        // container.
        rootView = inflater.inflate(R.layout.fragment_collage_8_2, container, false);
        initViews();
        loadImages();
        return rootView;
    }

    /**
     * Receives the return from the ImageEditingActivity opened by onClick. Only RESULT_OK with
     * request code 20 and needsReload true leads to any change; every other combination leaves the
     * slots and static fields as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // All eight branches of onClick start the editor with request code 20, so this one
                // case serves every slot.
                case 20:
                    if (CollageEditingActivity.needsReload) {
                        // onClick put the tapped slot's key into cachedPath. Example: after a tap
                        // on image6 the key is "img6", so index 5 of imageUris is set to
                        // cachedUri, image6 is reloaded from it, and its tag is replaced.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            // List entry, view content and tag are changed together so all three
                            // keep naming the same Uri.
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image1);
                            image1.setTag(CollageEditingActivity.cachedUri);
                            // Clearing the key prevents a later result from reapplying this
                            // update.
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img2")) {
                            imageUris.set(1, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image2);
                            image2.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img3")) {
                            imageUris.set(2, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image3);
                            image3.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img4")) {
                            imageUris.set(3, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image4);
                            image4.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img5")) {
                            imageUris.set(4, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image5);
                            image5.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img6")) {
                            imageUris.set(5, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image6);
                            image6.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img7")) {
                            imageUris.set(6, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image7);
                            image7.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img8")) {
                            imageUris.set(7, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image8);
                            image8.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        // Cleared even if no key matched, so an old flag cannot cause another
                        // reload later.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
            }
        }
    }

    /**
     * Starts a drag from the long-pressed slot, passing that view in a DragData as local state for
     * the drop handler.
     */
    private final class ImageLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The drag shadow is drawn from the pressed view.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            ClipData data = ClipData.newPlainText("", "");
            // onDrag reads the DragData on drop; no part of the clip data is read in this class.
            view.startDrag(data, shadowBuilder, new DragData(view), 0);
            // Consuming the long press with true means no click is also delivered for it.
            return true;
        }
    }

    /**
     * Carries the view where a drag started through to onDrag.
     */
    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    /**
     * v is the slot receiving the event, and the local state names the slot where the drag began.
     * Only the eight slots have this listener, so both are slots of this layout.
     */
    @Override
    public boolean onDrag(View v, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            // Returning true for ACTION_DRAG_STARTED is what lets this view keep getting events
            // for this drag, ACTION_DROP among them.
            case DragEvent.ACTION_DRAG_STARTED:
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_EXITED:
            case DragEvent.ACTION_DRAG_LOCATION:
            case DragEvent.ACTION_DRAG_ENDED:
                return true;
            // Exchanges the two drawables through a temporary. Dropping a slot onto itself changes
            // nothing, since both references are the same view.
            case DragEvent.ACTION_DROP:
                ImageView draggedTarget = (ImageView) v;
                // This is the DragData built in ImageLongClickListener.onLongClick.
                DragData state = (DragData) dragEvent.getLocalState();
                ImageView draggingTarget = (ImageView) state.view;
                Drawable tempImage = draggingTarget.getDrawable();
                draggingTarget.setImageDrawable(draggedTarget.getDrawable());
                draggedTarget.setImageDrawable(tempImage);

                // Setting image tags
                Uri tempUri = (Uri) v.getTag();
                // Tags follow their drawables so each slot's tag still names what it shows.
                // The entries of imageUris are swapped to match.
                v.setTag(draggingTarget.getTag());
                // Example: dragging image7 onto image1 gives image1 image7's drawable and Uri tag
                // and gives image7 image1's. Tapping image1 afterwards edits the Uri it now
                // displays.
                draggingTarget.setTag(tempUri);
                CollageEditingActivity.swapSlotUris(imageUris, v, draggingTarget);
                break;
            default:
                break;
        }
        // ACTION_DROP and any action not listed also return true.
        return true;
    }

    /**
     * Saves the tapped slot's key and its current Uri in CollageEditingActivity's static fields,
     * then opens ImageEditingActivity with request code 20. onActivityResult uses those fields to
     * find the slot when the editor returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                // The statics are filled before startActivityForResult, so they already hold this
                // slot's values when the result arrives.
                CollageEditingActivity.cachedPath = "img1";
                // Reads the tag instead of imageUris, so a slot that received its picture by a
                // drag still reports the Uri it shows.
                CollageEditingActivity.cachedUri = (Uri) image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.cachedPath = "img2";
                CollageEditingActivity.cachedUri = (Uri) image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.cachedPath = "img3";
                CollageEditingActivity.cachedUri = (Uri) image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.cachedPath = "img4";
                CollageEditingActivity.cachedUri = (Uri) image4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.cachedPath = "img5";
                CollageEditingActivity.cachedUri = (Uri) image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.cachedPath = "img6";
                CollageEditingActivity.cachedUri = (Uri) image6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.cachedPath = "img7";
                CollageEditingActivity.cachedUri = (Uri) image7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.cachedPath = "img8";
                CollageEditingActivity.cachedUri = (Uri) image8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
                        20);
                break;
            // In this class the listener is only attached to the eight slots, so this branch does
            // nothing for them.
            default:
                break;
        }
    }
}
