// Data page, delete readings partly: page {PAGE} of the readings of brick {IDTOREPLACE}
// (data_brickvalues_with_ids_{PAGE}_{IDTOREPLACE}.json, rows [time in ms, value, value id]) on the canvas
// with id "marking_{PAGE}_{IDTOREPLACE}". Dragging across it marks a time span: the ids of its first and
// last reading go into the inputs "markStart" and "markEnd", the count into "markInfo".
fetch("data_brickvalues_with_ids_{PAGE}_{IDTOREPLACE}.json").then(function (r) { return r.json(); }).then(function (series) {
	var canvas = document.getElementById("marking_{PAGE}_{IDTOREPLACE}");
	if (canvas) { tmorChart(canvas, series, function (a, b) {
		var marked = series[0].data.filter(function (p) { return p[0] >= a && p[0] <= b; })
			.sort(function (p, q) { return p[0] - q[0]; });
		if (marked.length == 0) { return; }
		document.getElementById("markStart").value = marked[0][2];
		document.getElementById("markEnd").value = marked[marked.length - 1][2];
		document.getElementById("markInfo").textContent = marked.length + " readings marked, from "
			+ new Date(marked[0][0]).toLocaleString() + " to " + new Date(marked[marked.length - 1][0]).toLocaleString();
	}); }
});
