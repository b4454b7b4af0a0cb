// A plain stand-in of the hosting company's HTTP API for running and testing the app here.
// Documents: the small files the stand-in generates from the account's own numbers, a PNG bar
// chart for the graph methods and a one-page PDF for billing.pdf, both base64-encoded.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Documents {
    static final int WIDTH = 160, HEIGHT = 80;

    private Documents() {
    }

    /** A WIDTH x HEIGHT bar chart of the values (no text, so no fonts are needed), as base64 PNG. */
    static String barChart(JsonArray values) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(new Color(0xE0E0E0));
        for (int y = HEIGHT - 5; y > 4; y -= 15) g.drawLine(5, y, WIDTH - 5, y);
        double max = 0;
        for (JsonElement v : values) max = Math.max(max, v.getAsDouble());
        int n = Math.max(1, values.size());
        int slot = (WIDTH - 10) / n;
        g.setColor(new Color(0x2F6FB3));
        for (int i = 0; i < values.size(); i++) {
            int bar = max <= 0 ? 0 : (int) Math.round((HEIGHT - 10) * values.get(i).getAsDouble() / max);
            g.fillRect(5 + i * slot + 1, HEIGHT - 5 - bar, Math.max(1, slot - 2), bar);
        }
        g.setColor(Color.DARK_GRAY);
        g.drawLine(4, HEIGHT - 5, WIDTH - 5, HEIGHT - 5);
        g.drawLine(4, 4, 4, HEIGHT - 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A one-page PDF listing the invoice, as base64. */
    static String invoicePdf(JsonObject inv, JsonObject user) {
        List<String> lines = new ArrayList<>();
        lines.add("Invoice " + text(inv, "cuid"));
        lines.add("Customer: " + text(user, "first_name") + " " + text(user, "last_name") + " <" + text(user, "email") + ">");
        lines.add("Created on: " + text(inv, "created_on") + "    Due on: " + text(inv, "due_on"));
        lines.add("Status: " + text(inv, "status"));
        lines.add("");
        for (JsonElement e : inv.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            lines.add(text(item, "product") + " - " + text(item, "description") + ": " + text(item, "subtotal")
                    + " (cost " + text(item, "cost") + ", setup " + text(item, "setupfee") + ")");
        }
        lines.add("");
        lines.add("Subtotal: " + text(inv, "total_subtotal"));
        lines.add("Tax (" + text(inv, "taxrate") + "%): " + text(inv, "total_tax"));
        lines.add("Total: " + text(inv, "total_grand"));
        if (inv.has("payment")) {
            JsonObject pay = inv.getAsJsonObject("payment");
            lines.add("Paid on " + text(pay, "paid_on") + " by " + text(pay, "payment_method") + " (" + text(pay, "payment_id") + ")");
        }

        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 16 TL\n");
        for (String line : lines) content.append('(').append(pdfEscape(line)).append(") '\n");
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String pdfEscape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
            else b.append(c >= 32 && c < 127 ? c : '?');
        }
        return b.toString();
    }
}
