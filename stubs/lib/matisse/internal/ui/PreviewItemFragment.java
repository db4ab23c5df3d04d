/*
 * Stand-in for the Matisse picker's PreviewItemFragment (the app's copy, which reports a long press),
 * which no registry serves: shows one picture of the picker at full size; a long press on it calls
 * the MatisseViewInterface set with setPresent.
 */
package matisse.internal.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import matisse.MatisseViewInterface;
import matisse.internal.entity.Item;
import matisse.internal.entity.SelectionSpec;

public class PreviewItemFragment extends Fragment {
    private static final String ARGS_PATH = "args_path";
    private static MatisseViewInterface present;

    public static void setPresent(MatisseViewInterface matisseViewInterface) {
        present = matisseViewInterface;
    }

    public static PreviewItemFragment newInstance(Item item) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_PATH, item.getPath());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A plain ImageView cannot be pinch-zoomed, unlike Matisse's preview, which uses a
        // zoomable image view and shows a play button for videos.
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setClickable(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Item item = new Item(new File(getArguments().getString(ARGS_PATH)));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SelectionSpec.getInstance().imageEngine.loadImage(getContext(), metrics.widthPixels, metrics.heightPixels,
                imageView, item.getContentUri());
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (present != null) {
                    present.onViewPageLongCilck();
                }
                return true;
            }
        });
        return imageView;
    }
}
