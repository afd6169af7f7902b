package com.zenbetro.vCard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The parts of a person's vCard the staff model keeps: formatted name (FN), nickname (NICKNAME)
 * and e-mail addresses, one of them preferred.
 */
public class VCard implements Serializable, Cloneable {

    private String fn = "";
    private String nick = "";
    private ArrayList emails = new ArrayList();
    private String preferredEmail;

    public static class Email implements Serializable {
        private String email;

        public Email(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }

    public String getFN() {
        return fn;
    }

    public void setFN(String fn) {
        this.fn = fn;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * The preferred address, else the first one; an empty address when the card has none.
     */
    public Email getCommonEmail() {
        if (preferredEmail != null && emails.contains(preferredEmail))
            return new Email(preferredEmail);
        return new Email(emails.isEmpty() ? "" : (String) emails.get(0));
    }

    public boolean containsEmailValue(String email) {
        return emails.contains(email);
    }

    public void addEmail(String email) {
        emails.add(email);
    }

    public void setPrefferedEmail(String email) {
        preferredEmail = email;
    }

    public Object clone() {
        try {
            VCard copy = (VCard) super.clone();
            copy.emails = new ArrayList(emails);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
