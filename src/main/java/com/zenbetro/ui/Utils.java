package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Various utils.
 */
public class Utils
{
    public final static ToStringProvider DEFAULT_TO_STRING_PROVIDER = new ToStringManager(new ToStringProvider[0]);
    public final static DefaultValueProvider DEFAULT_VALUE_PROVIDER = new StandardDefaultValueProvider();
    public final static CreatorProvider DEFAULT_CREATOR_PROVIDER = new CreatorManager(new CreatorProvider[0]);

    private Utils()
    {
        super();
    }


    /**
     * Fit location on screen.
     *
     * @param pa parent component.
     * @param loc position.
     * @param dim child dimensions.
     *
     * @return <tt>true</tt> if location fitting was applyed, <tt>false otherwise</tt>.
     */
    public static boolean fitLocationToScreen(Component pa, Point loc, Dimension dim)
    {
        // Changes loc in place: it goes to screen coordinates, only right and bottom overflow is
        // pulled back, then it returns to pa's coordinates. Example: screen width 1920, x 1800 and
        // width 300 give x 1620. A child wider than the screen gets a negative x.
        boolean modified = false;
        Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
        SwingUtilities.convertPointToScreen(loc, pa);

        if (loc.x + dim.getWidth() > sd.getWidth())
        {
            loc.x = (int) (sd.getWidth() - dim.getWidth());
            modified = true;
        }

        if (loc.y + dim.getHeight() > sd.getHeight())
        {
            loc.y = (int) (sd.getHeight() - dim.getHeight());
            modified = true;
        }

        SwingUtilities.convertPointFromScreen(loc, pa);
        
        return modified;
    }


    /**
     * Returns position of frame that will place it in the center of the screen.
     *
     * @param dim frame dimension.
     *
     * @return position.
     */
    public static Point getCentralFramePosition(Dimension dim)
    {
        Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();

        return getCentralFramePosition(0, 0, sd, dim);
    }


    /**
     * Returns position of frame that will place it in the center of the parent frame.
     *
     * @param pp parent frame position.
     * @param pd parent frame dimension.
     * @param dim frame dimension.
     *
     * @return position.
     */
    public static Point getCentralFramePosition(Point pp, Dimension pd, Dimension dim)
    {
        return getCentralFramePosition(pp.x, pp.y, pd, dim);
    }

    /**
     * Returns position of frame that will place it in the center of the parent frame.
     *
     * @param px parent frame x.
     * @param py parent frame y.
     * @param pd parent frame dimension.
     * @param dim frame dimension.
     *
     * @return position.
     */
    public static Point getCentralFramePosition(int px, int py, Dimension pd, Dimension dim)
    {
        // The child size is capped at the parent size, so the result never lies left of or above
        // the parent origin. Example: a parent at (100, 50) sized 800x600 and a 1000x300 child
        // give (100, 200).
        int w = dim.width, h = dim.height;
        
        if (h > pd.height)
        {
            h = pd.height;
        }

        if (w > pd.width)
        {
            w = pd.width;
        }

        return new Point(px + (pd.width - w) / 2, py + (pd.height - h) / 2);
    }


    /**
     * Returns preferred button size.
     *
     * @param btn button.
     *
     * @return preferred size.
     */
    public static Dimension getPreferedButtonSize(JButton btn)
    {
        // Measures with the look-and-feel button font, not the button's own font; fractional sizes
        // are truncated.
        Font btnFont = UIManager.getFont("Button.font");
        FontMetrics btnFontMetrix = btn.getFontMetrics(btnFont);
        Rectangle2D rect = btnFontMetrix.getStringBounds(btn.getText(), btn.getGraphics());
        Insets i = btn.getInsets();
        int w = (int) rect.getWidth() + i.left + i.right;
        int h = (int) rect.getHeight() + i.top + i.bottom;

        return new Dimension(w, h);
    }


    /**
     * Sets preffered size for component base on label dimentions and given min values.
     *
     * @param c component to which preffered size to be set.
     * @param lbl label to calculate demention from.
     * @param minW minimal width of component.
     * @param minH minimal height of component.
     */
    public static void setPreferredSize(JComponent c, JLabel lbl, int minW, int minH)
    {
        // Width becomes the largest of the current preferred width, the label text width and minW;
        // the existing preferred height is discarded.
        Dimension d = c.getPreferredSize();
        Font lblFont = UIManager.getFont("Label.font");
        FontMetrics lblFontMetrix = lbl.getFontMetrics(lblFont);
        Rectangle2D rect = lblFontMetrix.getStringBounds(lbl.getText(), lbl.getGraphics());
        int w = (int) rect.getWidth();

        if (w < minW)
        {
            w = minW;
        }

        if (d.width < w)
        {
            d.width = w;
        }

        // Height is two thirds of the width but not below minH. Example: width 200 and minH 100
        // give height 133.
        d.height = d.width * 2 / 3;

        if (d.height < minH)
        {
            d.height = minH;
        }

        c.setPreferredSize(d);
    }


    public static boolean isPrimitive(String className)
    {
        // Only the eight primitive type names match; "void" and null give false.
        if ("boolean".equals(className) ||
            "byte".equals(className) ||
            "char".equals(className) ||
            "short".equals(className) ||
            "int".equals(className) ||
            "long".equals(className) ||
            "float".equals(className) ||
            "double".equals(className))
        {
            return true;
        }

        return false;
    }


    /**
     * String match based on wildcard characters '*' (any amount of characters)
     * and '?' (exactly one character). Spaces are ignored.

     * @param
     * pattern pattern of search with wildcard characters
     * @param
     * string string for match
     * @return true - if the source string matched with pattern, otherwise false.
     */
    public static boolean wildcardMatch(String pattern, String string)
    {
        // Spaces are removed from both strings before matching, so "a b" matches "ab".
        while (pattern.indexOf(" ") > -1)
        {
            pattern = pattern.replaceAll(" ", "");
        }

        while (string.indexOf(" ") > -1)
        {
            string = string.replaceAll(" ", "");
        }

        int stringLength = string.length();
        int stringIndex = 0;

        for (int i = 0; i < pattern.length(); i++)
        {
            char sub = pattern.charAt(i);

            if (sub == '*') // match for any amount of characters
            {
                // Tries the rest of the pattern against every non-empty suffix; if none matches,
                // stringIndex ends at stringLength and matching goes on with the empty suffix,
                // which a trailing '*' accepts. Example: "a*c" matches "abc".
                while (stringIndex < stringLength)
                {
                    if (wildcardMatch(pattern.substring(i + 1), string.substring(stringIndex)))
                    {
                        return true;
                    }

                    stringIndex++;
                }
            }
            else if (sub == '?') // match for exactly one character
            {
                // Advancing before the check means a '?' past the end of the string fails.
                stringIndex++;

                if (stringIndex > stringLength)
                {
                    // string was already finished
                    return false;
                }
            }
            else
            {
                if ((stringIndex >= stringLength) || (sub != string.charAt(stringIndex)))
                {
                    return false;
                }

                stringIndex++;
            }
        }

        if (stringIndex == stringLength)
        {
            return true;
        }

        return false;
    }


    public static String convertWildCardToRegExp(String pattern)
    {
        if ((pattern == null) || (pattern.length() == 0))
        {
            return pattern;
        }

        StringBuffer buff = new StringBuffer(pattern);

        for (int i = 0; i < buff.length(); i++)
        {
            String subs = buff.substring(i, i + 1);

            // Every character other than '*', '?', ASCII letters, digits and '_' gets a backslash;
            // the extra increment steps over the inserted backslash.
            if (!subs.equals("*") && !subs.equals("?") && !isWord(subs))
            {
                buff.insert(i, "\\");
                i++;
            }
        }

        // Runs after escaping, so no '?' has a backslash. Example: "a.b*?" is "a\.b*?" here, then
        // "a\.b*.", then "a\.b.*." below.
        buff = new StringBuffer(buff.toString().replace('?', '.'));

        for (int pos = 0;;)
        {
            pos = buff.toString().indexOf("*", pos);

            if (pos > -1)
            {
                buff.insert(pos, ".");
                // Skips the inserted ".*" so the same '*' is not found again.
                pos += 2;
            }
            else
            {
                break;
            }
        }

        return buff.toString();
    }


    public static boolean isWord(String word)
    {
        // An empty string counts as a word.
        char[] chars = word.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            if ((chars[i] < 'a' || chars[i] > 'z') &&
                (chars[i] < 'A' || chars[i] > 'Z') &&
                (chars[i] < '0' || chars[i] > '9') && chars[i] != '_')
            {
                return false;
            }
        }

        return true;
    }


    public static Object copyArray(Object array) throws Exception
    {
        int n = Array.getLength(array);
        // The copy has the same component type; each element goes through copyObject, and an
        // element whose copy throws is shared with the source.
        Object copyArr = Array.newInstance(array.getClass().getComponentType(), n);

        for (int i = 0; i < n; i++)
        {
            Object value = Array.get(array, i);

            try
            {
                Object copyValue = Utils.copyObject(value);

                Array.set(copyArr, i, copyValue);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();

                Array.set(copyArr, i, value);
            }
        }

        return copyArr;
    }


    public static Object copyObject(Object obj) throws Exception
    {
        if (obj == null)
        {
            return obj;
        }

        if (obj.getClass().isArray()) // if array lets create array using its component type
        {
            return copyArray(obj);
        }

        try
        {
            Class cls = obj.getClass();
            // Only a public constructor whose single parameter is exactly the runtime class is
            // used; otherwise the same instance is returned. A missing constructor is silent,
            // other failures are printed.
            Constructor ctor = cls.getConstructor(cls);
            return ctor.newInstance(obj);
        }
        catch (Exception ex)
        {
            if (!(ex instanceof NoSuchMethodException))
            {
                ex.printStackTrace();
            }
        }

        return obj;
    }

    private static String ampersand = "&amp;";
    private static String quote = "&quot;";
    private static String lessThan = "&lt;";
    private static String greatThan = "&gt;";


    /**
     * Modify text to use html markup.
     *
     * @param text.
     *
     * @return modified text.
     */
    public static String encodeText(String text)
    {
        if ((text == null) || (text.length() == 0))
        {
            return text;
        }

        // '&' must be replaced first, otherwise the '&' of the entities added below would be
        // escaped again. Example: "a<b&c" becomes "a&lt;b&amp;c".
        text = text.replaceAll("\\Q&\\E", ampersand); // replace '&' with '&amp;'
        text = text.replaceAll("\\Q<\\E", lessThan); // replace '<' with '&lt;'
        text = text.replaceAll("\\Q>\\E", greatThan); // replace '>' with '&gt;'
        text = text.replaceAll("\\Q\"\\E", quote); // replace '"' with '&quot;'

        return text;
    }


    /**
     * Decode text from html markap.
     *
     * @param text.
     *
     * @return decoded.
     */
    public static String decodeText(String text)
    {
        if ((text == null) || (text.length() == 0))
        {
            return text;
        }

        text = text.replaceAll("\\Q" + quote + "\\E", "\""); // replace '&quot;' with '"'
        text = text.replaceAll("\\Q" + greatThan + "\\E", ">"); // replace '&gt;' with '>'
        text = text.replaceAll("\\Q" + lessThan + "\\E", "<"); // replace '&lt;' with '<'
        // "&amp;" is decoded last, so "&amp;lt;" yields "&lt;" and not "<"; this makes decoding
        // the inverse of encodeText.
        text = text.replaceAll("\\Q" + ampersand + "\\E", "&"); // replace '&amp;' with '&'

        return text;
    }
}
