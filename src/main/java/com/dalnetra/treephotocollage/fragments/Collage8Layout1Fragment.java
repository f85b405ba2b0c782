/*
 * Shows eight picked photos in an eight-slot collage layout. Dragging one slot onto another swaps
 * the two, and tapping a slot opens it for editing. onCreateView inflates the layout, initViews
 * finds the eight TouchImageViews and wires this fragment to them, then loadImages fills each slot
 * from imageUris and tags the view with its Uri. From then on each view's tag records which Uri it
 * shows: a drop swaps tags along with drawables, and a tap copies the tag into
 * CollageEditingActivity.cachedUri. Tap and result are linked only through the static fields
 * cachedPath, cachedUri and needsReload, which onActivityResult reads back to choose the slot to
 * update.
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
 * One instance is the click and drag listener for all eight slots, so onClick tells them apart by
 * view id and onDrag by the view the event is delivered to.
 */
public class Collage8Layout1Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static, so every instance of this class and other classes see the same field. initViews
     * points it at the picker's list itself, so index i holds the Uri for slot i+1. A set() made
     * here also shows in ImagePickerActivity.selectedImageUris.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Set in onCreateView before initViews runs, because initViews looks up every slot through it.
     */
    private View rootView;
    /**
     * Slot views whose numbers match iv_Image1 to iv_Image8 and indexes 0 to 7 of imageUris. They
     * are null until initViews has run.
     */
    TouchImageView image1, image2, image3, image4, image5, image6, image7, image8;

    /**
     * Must run after rootView is inflated and before loadImages, which reads both imageUris and
     * the image fields assigned here.
     */
    private void initViews() {
        // This assigns a reference, not a copy, so both names point at one list from here on.
        imageUris = ImagePickerActivity.selectedImageUris;

        // Each slot gets a long-click listener that starts a drag, plus this fragment as its click
        // and drag listener. A slot left out here would neither open the editor nor take part in
        // swaps.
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
     * Fills slots by index, reading entries 0 through 7, so imageUris needs at least eight entries
     * or get throws IndexOutOfBoundsException. Each Uri's string form is wrapped in a File and
     * passed into the chain that begins with com.c.a.r.a, together with the target slot view.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(0).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image1);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(1).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image2);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(2).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image3);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(3).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image4);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(4).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image5);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(5).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image6);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(6).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image7);

        com.c.a.r.a(getActivity())
                .a(new File(imageUris.get(7).toString()))
                .a(700, 700).a(R.drawable.image)
                .b(R.drawable.image)
                .a(image8);

        // Tags come from the same entries, so right after creation slot N's tag equals
        // imageUris.get(N-1). onClick and onDrag cast getTag() to Uri, so every tag must stay a
        // Uri.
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
     * Order matters: inflate first so findViewById can find the slots, then initViews to fill the
     * fields, then loadImages, which would hit null fields if it ran any earlier.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container.
        rootView = inflater.inflate(R.layout.fragment_collage_8_1, container, false);
        initViews();
        loadImages();
        return rootView;
    }

    /**
     * Handles the return from the ImageEditingActivity started in onClick. Anything other than
     * RESULT_OK, request code 20 and needsReload true leaves the slots, the tags and the static
     * fields untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Every branch of onClick uses request code 20, so this case covers a return from
                // any of the eight slots.
                case 20:
                    if (CollageEditingActivity.needsReload) {
                        // cachedPath holds the key onClick stored for the tapped slot. Example:
                        // tapping image3 stores "img3", so on return index 2 of imageUris becomes
                        // cachedUri, image3 is reloaded from it, and its tag is replaced.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            // The list entry, the view and the tag are updated together so they
                            // stay in step, as loadImages first set them.
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(image1);
                            image1.setTag(CollageEditingActivity.cachedUri);
                            // Clearing the key stops a later result from being applied to this
                            // slot again.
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
                        // Reset even when no branch matched, so a leftover flag cannot cause a
                        // second reload.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
            }
        }
    }

    /**
     * Begins a drag from the long-pressed slot and carries that view as local state, so the drop
     * target knows which slot to swap with.
     */
    private final class ImageLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The shadow is drawn from the pressed view itself.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            ClipData data = ClipData.newPlainText("", "");
            // The DragData is what onDrag reads on drop; nothing in the clip data is read anywhere
            // in this class.
            view.startDrag(data, shadowBuilder, new DragData(view), 0);
            // Returning true consumes the long press, so no click is also delivered for it.
            return true;
        }
    }

    /**
     * Carries the source view of a drag from onLongClick to onDrag.
     */
    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    /**
     * v is the slot under the pointer, and the local state names the slot where the drag began.
     * Both are slots of this layout because only they have this listener.
     */
    @Override
    public boolean onDrag(View v, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            // Returning true for ACTION_DRAG_STARTED keeps this view receiving the rest of the
            // drag, including ACTION_DROP.
            case DragEvent.ACTION_DRAG_STARTED:
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_EXITED:
            case DragEvent.ACTION_DRAG_LOCATION:
            case DragEvent.ACTION_DRAG_ENDED:
                return true;
            // Swaps the two slots' drawables through a temporary. A slot dropped onto itself is
            // unchanged because both sides are the same view.
            case DragEvent.ACTION_DROP:
                ImageView draggedTarget = (ImageView) v;
                // The local state is the DragData built in ImageLongClickListener.onLongClick.
                DragData state = (DragData) dragEvent.getLocalState();
                ImageView draggingTarget = (ImageView) state.view;
                Drawable tempImage = draggingTarget.getDrawable();
                draggingTarget.setImageDrawable(draggedTarget.getDrawable());
                draggedTarget.setImageDrawable(tempImage);

                // Setting image tags
                Uri tempUri = (Uri) v.getTag();
                // Tags are swapped along with the drawables so each tag still names the Uri shown.
                // The entries of imageUris are swapped to match.
                v.setTag(draggingTarget.getTag());
                // Example: dragging image2 onto image5 leaves image5 with image2's drawable and
                // Uri tag and image2 with image5's. A later tap on image5 therefore edits the Uri
                // it now shows.
                draggingTarget.setTag(tempUri);
                CollageEditingActivity.swapSlotUris(imageUris, v, draggingTarget);
                break;
            default:
                break;
        }
        // ACTION_DROP and any unlisted action also return true.
        return true;
    }

    /**
     * Stores the tapped slot's key and current Uri in CollageEditingActivity's static fields, then
     * opens ImageEditingActivity with request code 20. onActivityResult reads those same fields
     * when the editor returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                // Both statics are set before startActivityForResult, so they already hold this
                // slot's values when the result comes back.
                CollageEditingActivity.cachedPath = "img1";
                // Reads the tag rather than imageUris, so a slot that got its image through a drag
                // still reports the Uri it shows.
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
            // Within this class the listener is attached only to the eight slots, so this branch
            // does nothing for them.
            default:
                break;
        }
    }
}
