/*
 * Gives Html.fromHtml callbacks that see each tag's attributes, which the plain Html.TagHandler
 * does not get. On the first tag the system handler does not know, it swaps itself in as the
 * XMLReader's ContentHandler and keeps the displaced handler, then forwards every SAX event to it.
 * Element starts reach the callback before the wrapped handler sees them and element ends after,
 * both with the Editable remembered from that first tag. Unknown tags that the wrapped handler
 * passes back into handleTag after the swap are ignored there, so each tag reaches the callback
 * once, through startElement and endElement.
 */
package pelderix.weigst;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Html.fromHtml 的标签处理器:接管 XMLReader 的 ContentHandler,
 * 让自定义标签(如 audio)在回调里拿到标签属性(Attributes),其余内容仍交给系统的处理器。
 */
public class HtmlTagHandler2 implements Html.TagHandler, ContentHandler {

    /**
     * 带属性的标签回调
     */
    public interface TagHandler {
        /**
         * attributes is an empty set for the opening of the first unknown tag and null for every
         * closing tag.
         */
        void handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    private final TagHandler handler;
    /**
     * Stays null until handleTag first runs; the forwarding methods below call it directly, which
     * works because the swap happens from inside the parser's own callback, before any later event
     * is delivered.
     */
    private ContentHandler wrapped;
    /**
     * The output Editable of the first handleTag call, reused for all later callbacks since SAX
     * events carry no output.
     */
    private Editable text;

    public HtmlTagHandler2(TagHandler handler) {
        this.handler = handler;
    }

    /**
     * After the swap, Html's handler keeps calling this method for unknown tags as it processes
     * forwarded events; the wrapped check turns those calls into no-ops, because startElement and
     * endElement already report them with attributes. The first tag's close needs no special case,
     * as it arrives through endElement.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        //第一次遇到系统不认识的标签时换上自己的 ContentHandler; 这个标签的开始也交给回调,
        //只是 Html 这里不给它的属性, 所以带一个空的属性表
        if (wrapped == null) {
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
            if (opening)
                handler.handleTag(true, tag, output, new AttributesImpl());
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Runs before the wrapped handler, so a callback for a known tag sees the text as it is
        // before the system handler adds its own marks.
        handler.handleTag(true, localName, text, atts);
        wrapped.startElement(uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The wrapped handler closes the element first, so the callback sees the text with the
        // system handler's end-of-tag changes already applied.
        wrapped.endElement(uri, localName, qName);
        handler.handleTag(false, localName, text, null);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
