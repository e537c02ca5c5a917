// Backend stand-in: SEED DATA for a fresh stand-in server, so that the home feed, rankings and search
// have something to list. Plain sample records, made through the same Store methods the endpoints use.
package backend;

final class Seed {

    private Seed() {
    }

    static void fill(Store store) {
        store.staff = store.newUser("Staff ");
        int[] classIds = {101, 201, 301, 401, 501, 102};
        Store.User author = null;
        for (int n = 1; n <= classIds.length; n++) {
            if (n % 3 == 1) {
                author = store.newUser("Author ");
            }
            Store.Book book = store.addBook(author, "Book " + n, "", "", classIds[n - 1]);
            for (int ch = 1; ch <= 3; ch++) {
                StringBuilder html = new StringBuilder();
                for (int p = 1; p <= 3; p++) {
                    html.append("<p id=\"").append(p).append("\">Book ").append(n).append(", chapter ").append(ch)
                            .append(", paragraph ").append(p).append(".</p>");
                }
                store.addChapter(book, "Chapter " + ch, html.toString(), ch == 3 ? 10 : 0, true);
            }
            Store.Review review = new Store.Review();
            review.id = store.newId();
            review.bookId = book.id;
            review.userId = author.id;
            review.content = book.name;
            store.reviews.put(review.id, review);
        }
    }
}
