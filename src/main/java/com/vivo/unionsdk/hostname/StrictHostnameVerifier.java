/*
 * Checks a TLS peer's hostname against the subject alternative names of its first certificate.
 * verify takes the leaf certificate and verifyHostname routes the check. Hosts matching
 * IP_ADDRESS_PATTERN are compared with IP-address entries (type 7), and all others with DNS
 * entries (type 2) through wildcard-aware matching. The enabled flag tightens wildcard rules, and
 * the subject common name is not consulted.
 */
package com.vivo.unionsdk.hostname;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public final class StrictHostnameVerifier implements HostnameVerifier {
   private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(StringDecryptor.decrypt2(new byte[]{}, 168));
   /**
    * Read only by matchWildcardHost, where true also rejects wildcard patterns with no dot in
    * their remainder.
    */
   private final boolean enabled;

   public StrictHostnameVerifier(boolean enabled) {
      this.enabled = enabled;
   }

   public static boolean isIpAddress(String host) {
      return IP_ADDRESS_PATTERN.matcher(host).matches();
   }

   /**
    * Compares the text exactly, ignoring case, with no parsing of address forms.
    */
   private boolean matchIpAddresses(String ipAddress, X509Certificate certificate) {
      List altNames = getSubjectAltNames(certificate, 7);
      int size = altNames.size();

      for(int i = 0; i < size; ++i) {
         if (ipAddress.equalsIgnoreCase((String)altNames.get(i))) {
            return true;
         }
      }

      return false;
   }

   public boolean verifyHostname(String host, X509Certificate certificate) {
      return isIpAddress(host) ? this.matchIpAddresses(host, certificate) : this.matchDnsNames(host, certificate);
   }

   @Override
   public boolean verify(String host, SSLSession session) {
      try {
         // Index 0 of getPeerCertificates is the peer's own certificate.
         // SSLPeerUnverifiedException extends SSLException, so an unverified session yields false.
         boolean verified = this.verifyHostname(host, (X509Certificate)session.getPeerCertificates()[0]);
         return verified;
      } catch (SSLException e) {
         return false;
      }
   }

   private boolean matchDnsNames(String hostname, X509Certificate certificate) {
      // Hosts containing spaces, control or non-ASCII characters are rejected before lowercasing.
      if (!isValidHostname(hostname)) {
         return false;
      } else {
         hostname = hostname.toLowerCase(Locale.US);
         List altNames = getSubjectAltNames(certificate, 2);
         int size = altNames.size();

         for(int i = 0; i < size; ++i) {
            if (this.matchWildcardHost(hostname, (String)altNames.get(i))) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Each element of getSubjectAlternativeNames is a list whose first item is the Integer name
    * type and whose second item is the value, a String for types 2 and 7. Parse errors and
    * certificates without the extension give an empty list, so nothing matches.
    */
   private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
      ArrayList result = new ArrayList();

      Collection altNames;
      try {
         altNames = certificate.getSubjectAlternativeNames();
      } catch (CertificateParsingException e) {
         return Collections.emptyList();
      }

      if (altNames == null) {
         return Collections.emptyList();
      } else {
         Iterator iterator = altNames.iterator();

         while(iterator.hasNext()) {
            List entry = (List)iterator.next();
            if (entry != null && entry.size() >= 2) {
               Integer entryType = (Integer)entry.get(0);
               if (entryType != null && entryType == type) {
                  String name = (String)entry.get(1);
                  if (name != null) {
                     result.add(name);
                  }
               }
            }
         }

         return result;
      }
   }

   // Matches a lowercase hostname against a certificate name that may start with a single wildcard label.
   private boolean matchWildcardHost(String hostname, String pattern) {
      // The host and the pattern are each rejected if empty or if they start or end with the
      // decoded markers checked here. Both sides then get a trailing "." appended when their
      // suffix check fails, so both are compared in the same form.
      if (hostname != null && hostname.length() != 0 && !hostname.startsWith(StringDecryptor.decrypt2(new byte[]{}, 92))) {
         if (hostname.endsWith(StringDecoder.decode(new byte[]{}, 148))) {
            return false;
         } else if (pattern != null && pattern.length() != 0 && !pattern.startsWith(StringDecryptor.decrypt2(new byte[]{}, 96))) {
            if (pattern.endsWith(StringDecoder.decode(new byte[]{21, 59}, 59))) {
               return false;
            } else {
               if (!hostname.endsWith(StringDecoder.decode(new byte[]{110}, 64))) {
                  hostname = hostname + ".";
               }

               String normalizedPattern = pattern;
               if (!pattern.endsWith(StringDecryptor.decrypt2(new byte[]{}, 64))) {
                  normalizedPattern = pattern + ".";
               }

               if (!isValidHostname(normalizedPattern)) {
                  return false;
               } else {
                  normalizedPattern = normalizedPattern.toLowerCase(Locale.US);
                  if (!normalizedPattern.contains(StringDecryptor.decrypt2(new byte[]{}, 33))) {
                     // With no wildcard marker in the pattern, only exact equality of the
                     // normalized strings counts.
                     return hostname.equals(normalizedPattern);
                  } else if (normalizedPattern.startsWith(StringDecryptor.decrypt2(new byte[]{}, 179)) && normalizedPattern.indexOf('*', 1) == -1) {
                     // A host shorter than the pattern cannot fill the wildcard label.
                     if (hostname.length() < normalizedPattern.length()) {
                        return false;
                     } else if (StringDecryptor.decrypt2(new byte[]{}, 77).equals(normalizedPattern)) {
                        return false;
                     } else if (this.enabled && normalizedPattern.substring(2, normalizedPattern.length() - 1).indexOf('.') < 0) {
                        return false;
                     } else {
                        pattern = normalizedPattern.substring(1);
                        if (!hostname.endsWith(pattern)) {
                           return false;
                        } else {
                           int prefixLength = hostname.length() - pattern.length();
                           return prefixLength <= 0 || hostname.lastIndexOf('.', prefixLength - 1) == -1;
                        }
                     }
                  } else {
                     return false;
                  }
               }
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   // True when every character is printable ASCII.
   public static boolean isValidHostname(String hostname) {
      if (hostname == null) {
         return false;
      } else {
         // An empty string returns true; matchWildcardHost rejects empty hosts on its own.
         char[] chars = hostname.toCharArray();
         int length = chars.length;

         for(int i = 0; i < length; ++i) {
            char c = chars[i];
            if (c <= 32 || c >= 127) {
               return false;
            }
         }

         return true;
      }
   }
}
