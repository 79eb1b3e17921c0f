// Stands in for Firebase Dynamic Links' DynamicLink and its builders: the long link is made locally from the parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private String domainUriPrefix = "";
        /**
         * Each setter appends to this query, so calling one twice leaves both values in the link;
         * the real builder keeps only the last value.
         */
        private final Uri.Builder query = new Uri.Builder();

        Builder() {
        }

        public Builder setLink(Uri link) {
            query.appendQueryParameter("link", link.toString());
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            domainUriPrefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            put("apn", parameters.packageName);
            put("afl", parameters.fallbackUrl);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            put("ibi", parameters.bundleId);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            put("utm_source", parameters.source);
            put("utm_medium", parameters.medium);
            put("utm_campaign", parameters.campaign);
            put("utm_term", parameters.term);
            put("utm_content", parameters.content);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            put("st", parameters.title);
            put("sd", parameters.description);
            put("si", parameters.imageUrl);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            // Without setDomainUriPrefix the link has no host here, whereas the real builder
            // throws IllegalArgumentException when no domain is set.
            return new DynamicLink(Uri.parse(domainUriPrefix + "/" + query.build()));
        }

        /**
         * No request is made: the short link is just the long link, and the Task is already
         * complete, whereas the real call asks the Dynamic Links service for a short path and can
         * fail.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri link = buildDynamicLink().getUri();
            return Tasks.<ShortDynamicLink>forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return link;
                }

                @Override
                public Uri getPreviewLink() {
                    return link.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }

        private void put(String key, Object value) {
            if (value != null) {
                query.appendQueryParameter(key, value.toString());
            }
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final Uri fallbackUrl;

        AndroidParameters(String packageName, Uri fallbackUrl) {
            this.packageName = packageName;
            this.fallbackUrl = fallbackUrl;
        }

        public static final class Builder {
            private final String packageName;
            private Uri fallbackUrl;

            /** No package named: the link service would take the app's own. */
            public Builder() {
                this(null);
            }

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, fallbackUrl);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;

        IosParameters(String bundleId) {
            this.bundleId = bundleId;
        }

        public static final class Builder {
            private final String bundleId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(bundleId);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        final String source, medium, campaign, term, content;

        GoogleAnalyticsParameters(String source, String medium, String campaign, String term, String content) {
            this.source = source;
            this.medium = medium;
            this.campaign = campaign;
            this.term = term;
            this.content = content;
        }

        public static final class Builder {
            private String source, medium, campaign, term, content;

            public Builder setSource(String source) {
                this.source = source;
                return this;
            }

            public Builder setMedium(String medium) {
                this.medium = medium;
                return this;
            }

            public Builder setCampaign(String campaign) {
                this.campaign = campaign;
                return this;
            }

            public Builder setTerm(String term) {
                this.term = term;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(source, medium, campaign, term, content);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title, description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title, description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
