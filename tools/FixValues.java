import java.io.File;
import java.util.HashSet;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rewrites the exploded AARs' values for Debian's aapt (v1), which rejects two things in them:
 * a format on an android: attr inside a declare-styleable, and an attr that an earlier res folder
 * (in argument order) already defined. The repeated definition becomes a plain reference inside a
 * declare-styleable and is dropped at top level.
 * Usage: java tools/FixValues.java RES_DIR...
 */
public class FixValues {
    public static void main(String[] args) throws Exception {
        Set<String> defined = new HashSet<>();
        for (String res : args) {
            File[] dirs = new File(res).listFiles((dir, name) -> name.startsWith("values"));
            if (dirs == null) continue;
            for (File dir : dirs) {
                File[] files = dir.listFiles((d, name) -> name.endsWith(".xml"));
                if (files == null) continue;
                for (File file : files) fix(file, defined);
            }
        }
    }

    private static void fix(File file, Set<String> defined) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        boolean changed = false;
        NodeList attrs = doc.getElementsByTagName("attr");
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Element attr = (Element) attrs.item(i);
            String name = attr.getAttribute("name");
            boolean inStyleable = "declare-styleable".equals(attr.getParentNode().getNodeName());
            boolean definition = attr.hasAttribute("format") || hasElementChild(attr);
            if (name.startsWith("android:")) {
                if (inStyleable && attr.hasAttribute("format")) {
                    attr.removeAttribute("format");
                    changed = true;
                }
            } else if (definition && !defined.add(name)) {
                if (inStyleable) {
                    attr.removeAttribute("format");
                    while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                } else {
                    attr.getParentNode().removeChild(attr);
                }
                changed = true;
            }
        }
        if (changed) {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
        }
    }

    private static boolean hasElementChild(Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) return true;
        }
        return false;
    }
}
