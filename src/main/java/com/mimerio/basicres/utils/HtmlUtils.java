/*
 * Strips markup and media from HTML text, pulls http picture and video addresses out of it, and
 * renders it into a TextView with tappable pictures. The removal methods first delete each img,
 * video and audio opening tag found by the res_ patterns, then cut out an iframe, span or div
 * block, or leftover plain tags. The extraction methods run the same patterns and then take the
 * http address from each match with url_image. HtmlImageOnClick hands image loading to
 * MImageGetter and replaces the click behaviour of image and link spans. Callers reach everything
 * through one lazily created instance.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ******************************
 * 1.把getImageUrl()返回List<String>分别解析为URL
 * 2.把getImageUrl()返回List<String>使用replace方法替换为空去掉Html中图片、视频
 * 3.注意第二步的replace空格必须与图片字符串相同数量的空格
 * ******************************
 */
public class HtmlUtils {

    /**
     * Public, lazily set shared instance; the class declares no constructor, so the implicit
     * public one also allows separate instances.
     */
    public static HtmlUtils instance;

    public static HtmlUtils getInstance() {
        // Double-checked creation: the outer null test skips locking once the instance exists, and
        // the inner one stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HtmlUtils.class) {
                if (instance == null) {
                    instance = new HtmlUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Strips tags and then entities of 2 to 6 characters, for example "&nbsp;". Null or empty
     * input comes back unchanged.
     */
    public String removeTag(String sourceString) {
        if (!TextUtils.isEmpty(sourceString)) {
            // The first alternative matches from '<' to the next '>', followed by a lazy .*? that
            // matches nothing. Each tag is therefore removed on its own and the text between tags
            // stays; for example, "<p>Hi</p>" becomes "Hi".
            String regEx = "<(S*?)[^>]*>.*?|<.*? />";
            //去掉所有HTML标签
            sourceString = sourceString.replaceAll(regEx, "");
            //去掉所有HTML实体
            sourceString = sourceString.replaceAll("&.{2,6}?;", "");
        }
        return sourceString;
    }

    public String replaceTagforImageVideo(String content) {

        // Collects every media opening tag before deleting any; String.replace removes all copies
        // of a tag, so a tag listed twice does no harm.
        List<String> listImg = getImageUrl(content, res_image);
        List<String> listVideo = getImageUrl(content, res_video);
        List<String> listAuido = getImageUrl(content, res_audio);

        for (int i = 0; i < listImg.size(); i++) {
            content = content.replace(listImg.get(i), "");
        }
        for (int i = 0; i < listVideo.size(); i++) {
            content = content.replace(listVideo.get(i), "");
        }
        for (int i = 0; i < listAuido.size(); i++) {
            content = content.replace(listAuido.get(i), "");
        }

        // Runs of a newline plus four spaces are removed only when the text begins with a newline;
        // text starting otherwise keeps them.
        if (content.startsWith("\n")) {
            content = content.replace("\n    ", "");
            content = content.replace("\n    ", "");
        }

        // Any surviving media or block marker sends the text through one replaceTag call. An
        // example is an img tag without src=, which the res_ patterns skip.
        if (content.contains("<img ")
                || content.contains("<video ")
                || content.contains("<audio ")
                || content.contains("<iframe src=")
                || content.contains("<div class=")
                || content.contains("<span style=")) {
            content = replaceTag(content);
        }
        return content;
    }

    /**
     * Recursive cleanup: each pass removes at most one iframe, span or div block, from its first
     * opening tag to its last closing tag. Only when none remain are the leftover simple tags and
     * &nbsp; stripped.
     */
    public String replaceTag(String content) {

        // Same media-tag pass as replaceTagforImageVideo, so callers that reach this method
        // directly get it as well.
        List<String> listImg = getImageUrl(content, res_image);
        List<String> listVideo = getImageUrl(content, res_video);
        List<String> listAuido = getImageUrl(content, res_audio);

        for (int i = 0; i < listImg.size(); i++) {
            content = content.replace(listImg.get(i), "");
        }
        for (int i = 0; i < listVideo.size(); i++) {
            content = content.replace(listVideo.get(i), "");
        }
        for (int i = 0; i < listAuido.size(); i++) {
            content = content.replace(listAuido.get(i), "");
        }

        if (content.startsWith("\n")) {
            content = content.replace("\n    ", "");
            content = content.replace("\n    ", "");
        }

        // Only one branch runs per call. A block spans from the first opening marker to the last
        // closing tag, and 9 is the length of "</iframe>". The lastIndexOf test rejects a closing
        // tag found only before the opener. Example: "a<span style=x>b</span>c<span
        // style=y>d</span>e" loses everything from the first span to the final "</span>", leaving
        // "ae".
        if (content.contains("<iframe src=") && content.lastIndexOf("</iframe>") > content.indexOf("<iframe src=")) {
            String temp = content.substring(content.indexOf("<iframe src="), content.lastIndexOf("</iframe>") + 9);
            content = content.replace(temp, "");
        } else if (content.contains("<span style=") && content.lastIndexOf("</span>") > content.indexOf("<span style=")) {
            // 7 is the length of "</span>", so the closing tag is cut along with the block.
            String temp = content.substring(content.indexOf("<span style="), content.lastIndexOf("</span>") + 7);
            content = content.replace(temp, "");
        } else if (content.contains("<div class=") && content.lastIndexOf("</div>") > content.indexOf("<div class=")) {
            // 6 is the length of "</div>".
            String temp = content.substring(content.indexOf("<div class="), content.lastIndexOf("</div>") + 6);
            content = content.replace(temp, "");
        } else if (content.contains("<img ")
                || content.contains("<video ")
                || content.contains("<audio ")
                || content.contains("<iframe src=")
                || content.contains("<div class=")
                || content.contains("<span style=")) {
            // Reached when an opening tag has no matching closing tag; all remaining tags and
            // entities are then stripped in one step.
            content = removeTag(content);
        } else {
            // Reached only when no media or block markers remain. Common plain tags and &nbsp; are
            // dropped as literal strings, so a tag with attributes such as "<p class=x>" stays.
            content = content.replace("</video>", "");
            content = content.replace("</audio>", "");
            content = content.replace("<div>", "");
            content = content.replace("</div>", "");
            content = content.replace("<p>", "");
            content = content.replace("</p>", "");
            content = content.replace("<br>", "");
            content = content.replace("</br>", "");
            content = content.replace("<br/>", "");
            content = content.replace("&nbsp;", "");
        }

        return content;
    }

    //<video[^>]*?src=(.*?)[^>]*?>
    public static final String res_video = "<video[^>]*?src=(.*?)[^>]*?>";

    //<audio[^>]*?src=(.*?)[^>]*?>
    public static final String res_audio = "<audio[^>]*?src=(.*?)[^>]*?>";
    //<img[^>]*?src=(.*?)[^>]*?>
    public static final String res_image = "<img[^>]*?src=(.*?)[^>]*?>";
    //<img[\\s]+src[\\s]*=[\\s]*((['\"](?<src>[^'\"]*)[\\'\"])|(?<src>[^\\s]*))
    public static final String res_image2 = "<img[\\s]+src[\\s]*=[\\s]*((['\"](?<src>[^'\"]*)[\\'\"])|(?<src>[^\\s]*))";
    /**
     * Matches from "http:" up to the first quote, '>' or whitespace run, terminator included;
     * getImageSrc then drops the last character. An "https:" address contains no "http:", so it is
     * not matched.
     */
    public static final String url_image = "http:\"?(.*?)(\"|>|\\s+)";
    /**
     * Returns every full match of resTAG in order, and an empty list when nothing matches. Each
     * match stays within a single tag.
     */
    private List<String> getImageUrl(String HTML, String resTAG) {

        // The pattern is compiled on every call; find() resumes after each match, so matches never
        // overlap.
        Pattern p = Pattern.compile(resTAG);
        Matcher m = p.matcher(HTML);

        List<String> listImgUrl = new ArrayList<String>();

        while (m.find()) {
            listImgUrl.add(m.group());
        }
        return listImgUrl;
    }

    public String getVideo(String content) {

        List<String> videos_path = getImageUrl(content, res_video);

        List<String> videos = getImageSrc(videos_path);
        if (videos.size() > 0) {
            return videos.get(0);
        } else {
            return "";
        }
    }

    public List<ImageItem> getImage(String content) {

        List<ImageItem> items = new ArrayList<>();
        // One ImageItem per http address, in document order, with only path set; the list is empty
        // when no img tag carries one.
        List<String> images_path = getImageUrl(content, res_image);

        List<String> images = getImageSrc(images_path);
        for (String image : images) {
            ImageItem itemImage = new ImageItem();
            itemImage.path = image;
            items.add(itemImage);
        }
        return items;
    }


    private List<String> getImageSrc(List<String> listImageUrl) {
        List<String> listImgSrc = new ArrayList<String>();
        for (String image : listImageUrl) {
            Matcher m = Pattern.compile(url_image).matcher(image);
            while (m.find()) {
                listImgSrc.add(m.group().substring(0, m.group().length() - 1));
            }
        }
        return listImgSrc;
    }

    private void showLog(List<String>... listStr) {
        for (List li : listStr) {
            for (Object str : li) {
                // Logs each element of each list in turn through LogUtils.
                LogUtils.i("showLog =" + str.toString());
            }
        }
    }

    /**
     * Holds the text built by the most recent HtmlImageOnClick call; all callers of the shared
     * instance share it, and each call replaces it.
     */
    SpannableStringBuilder spannableStringBuilder;

    /**
     * 绑定HTML中图片点击事件
     *
     * @param htmls    content为传入的Html文本
     * @param textView 为文本容器
     * @param context  为当前Activity实例，
     */
    public void HtmlImageOnClick(String htmls, TextView textView, final Context context) {
        // MImageGetter receives the same TextView so that, once a picture is decoded or loaded, it
        // can size its drawable and reset the view's text.
        spannableStringBuilder = (SpannableStringBuilder) Html.fromHtml(htmls, new MImageGetter(textView, context), null);
        // Both span arrays are read before any span is changed, so the spans removed or added
        // below don't alter these lists.
        final ImageSpan[] image_spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class);
        final URLSpan[] urls = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
        for (final ImageSpan span : image_spans) {
            final String image_src = span.getSource();
            int start = spannableStringBuilder.getSpanStart(span);
            int end = spannableStringBuilder.getSpanEnd(span);
            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the picture route with the image source under key3 and a fixed title
                    // under key4; the captured context is used for the router call.
                    Bundle build = new Bundle();
                    build.putString(Constants.key3, image_src);
                    build.putString(Constants.key4, "试题图片");
                    MyARouter.StartARouter("/app_res/ResPicturekAct", build, context);
                }
            };
            // Clickable spans already on the image's range are removed first; a URLSpan counts as
            // one. This leaves the picture-opening span as the only handler there.
            ClickableSpan[] click_spans = spannableStringBuilder.getSpans(
                    start, end, ClickableSpan.class);
            if (click_spans.length != 0) {
                for (ClickableSpan c_span : click_spans) {
                    spannableStringBuilder.removeSpan(c_span);
                }
            }
            spannableStringBuilder.setSpan(click_span, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan url : urls) {
            final String image_src = url.getURL();
            int start = spannableStringBuilder.getSpanStart(url);
            int end = spannableStringBuilder.getSpanEnd(url);
            LogUtils.i("这个是啥" + start);
            LogUtils.i("这个是啥请求" + end);
            LogUtils.i("这个是啥请求" + spannableStringBuilder.subSequence(start, end));
            // Each link's behaviour is replaced by an empty click handler, so tapping link text
            // does nothing.
            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            };
            ClickableSpan[] click_spans = spannableStringBuilder.getSpans(
                    start, end, ClickableSpan.class);
            if (click_spans.length != 0) {
                for (ClickableSpan c_span : click_spans) {
                    spannableStringBuilder.removeSpan(c_span);
                }
            }
            spannableStringBuilder.setSpan(click_span, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
        // LinkMovementMethod is what delivers taps to ClickableSpans; without it none of the
        // handlers above would fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
