// Stand-in for the VPN SDK's server country (see HydraSdk): its two-letter code.
package com.anchorfree.hydrasdk.api.data;

public final class Country {
    private final String country;

    public Country(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
