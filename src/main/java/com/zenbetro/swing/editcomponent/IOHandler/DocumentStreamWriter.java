/*
 * Buffers the bytes an editor kit writes, one char per byte, then replays them to another stream,
 * optionally after a length header, or returns them as a string.
 */
package com.zenbetro.swing.editcomponent.IOHandler;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DocumentStreamWriter extends OutputStream
{
    private boolean lengthHeader;

    private StringBuffer document = new StringBuffer();

    public void write(OutputStream out) throws IOException
    {
        String content = new String(document);

        DataOutputStream outStream = new DataOutputStream(out);
        // The header is the char count as a big-endian int; writeBytes keeps each char's low eight
        // bits, giving back the bytes write(int) stored.
        if (lengthHeader == true)
            outStream.writeInt(content.length());
        outStream.writeBytes(content);
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(int)
     */
    public void write(int b) throws IOException
    {
        document.append((char)b);
    }

    public String toString()
    {
        return new String(document);
    }

    /**
     * @param lengthHeader - determines if the stream should include the length of data
     * before the stream
     */
    public DocumentStreamWriter(boolean lengthHeader)
    {
        this.lengthHeader = lengthHeader;
    }

}
