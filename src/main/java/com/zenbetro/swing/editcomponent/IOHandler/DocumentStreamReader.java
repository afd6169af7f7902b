package com.zenbetro.swing.editcomponent.IOHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream over an in-memory buffer, filled either from a length-prefixed stream or from a
 * String.
 */
public class DocumentStreamReader extends InputStream
{
    private int offset;

    private byte[] bytes = null;

    /* (non-Javadoc)
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException
    {
        // Single-byte reads always report end of stream; only the array forms return data.
        return -1;
    }

    /* (non-Javadoc)
    * @see java.io.InputStream#read(byte[], int, int)
    */
    public int read(byte[] b, int off, int len) throws IOException
    {
        // A null buffer means nothing was loaded or the last load failed.
        if (bytes == null || bytes.length <= offset)
            return -1;

        // Copy no more than what is left of the buffered bytes
        int count = Math.min(len, bytes.length - offset);
        int i;
        for (i = 0; i < count; i++)
            b[off + i] = bytes[i + offset];
        offset += i;
        return i;
    }

    /* (non-Javadoc)
     * @see java.io.InputStream#read(byte[])
     */
    public int read(byte[] b) throws IOException
    {
        if (bytes == null || bytes.length == offset)
            return -1;

        // Copy no more than what is left of the buffered bytes
        int count = Math.min(b.length, bytes.length - offset);
        int i;
        for (i = 0; i < count; i++)
            b[i] = bytes[i + offset];
        offset += i;
        return i;
    }

    public void readStream(InputStream in) throws IOException
    {
        try
        {
            DataInputStream inStream = new DataInputStream(in);

            // The 4-byte big-endian length prefix matches the one DocumentStreamWriter writes when
            // its header is on.
            int size = inStream.readInt();
            if (size < 0)
                throw new IOException("Invalid document length: " + size);

            // Grow the buffer only as data actually arrives
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int remaining = size;
            while (remaining > 0)
            {
                // read may return fewer bytes than asked, so the loop runs until exactly size
                // bytes have arrived.
                int n = inStream.read(chunk, 0, Math.min(chunk.length, remaining));
                if (n < 0)
                    throw new EOFException();
                buffer.write(chunk, 0, n);
                remaining -= n;
            }
            // One zero byte is appended after the payload, so the buffer holds size + 1 bytes.
            buffer.write(0);
            bytes = buffer.toByteArray();

        } catch (IOException ex)
        {
            // Reads now report end of stream immediately, and the caller hears of the failure.
            bytes = null;

            throw ex;
        }

        offset = 0;
    }

    public void readStream(String in)
    {
        try {
            // Encoded as UTF-8, with no length prefix and no trailing zero byte.
            bytes = in.getBytes("UTF-8");
        } catch (Exception ex) {
            bytes = null;
            ex.printStackTrace();
            return;
        }
        offset = 0;
    }

    public DocumentStreamReader()
    {
        offset = 0;
    }
}
